/*
 * Immutable event with a single flag, set at construction and read through getEditor.
 */
package com.dravator.basic.dao.model.events;

/**
 * 常用服务编辑完成；editor 为 true 时首页重新获取常用服务
 */
public class JxxwServiceEditorEvent {

    private final boolean editor;

    public JxxwServiceEditorEvent(boolean editor) {
        this.editor = editor;
    }

    public boolean getEditor() {
        return editor;
    }
}
