/*
 * Asks the user to grant a named service the scopes listed in its arguments, showing one row per
 * known scope with dividers between rows. Agreeing reports onAuthorization and then dismisses. Any
 * dismissal that still has a listener reports cancelAuthorization, so clearing the listener first
 * keeps an agreement from also being reported as a cancel.
 */
package net.dravator.miniprogram;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class UserAuthorizationDialog extends BaseAdaptiveDialog implements View.OnClickListener {
    public AuthorizationListener listener;
    public ArrayList scopeList;
    public String userName;

    @Override
    public final int getBackgroundColorRes() {
        return R.color.trans;
    }

    @Override
    public final void parseArguments(Bundle bundle) {
        // A missing bundle or key leaves the fields null; a null scope list then shows no scope
        // rows.
        if (bundle != null) {
            this.userName = bundle.getString("name");
            this.scopeList = bundle.getStringArrayList("range");
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.mp_dialog_user_authorization;
    }

    @Override
    public final void initView() {
        TextView tvName = this.rootView.findViewById(R.id.tv_name);
        TextView tvUserBasicsInfo = this.rootView.findViewById(R.id.tv_user_basics_info);
        TextView tvGetPhoneNum = this.rootView.findViewById(R.id.tv_get_phone_num);
        TextView tvGetRealName = this.rootView.findViewById(R.id.tv_get_real_name);
        View vUserBasicsInfo = this.rootView.findViewById(R.id.v_user_basics_info);
        View vGetPhoneNum = this.rootView.findViewById(R.id.v_get_phone_num);
        TextView tvAgreeAndAuthorize = this.rootView.findViewById(R.id.tv_agree_and_authorize);
        TextView tvNotAuthorizedTemporarily = this.rootView.findViewById(R.id.tv_not_authorized_temporarily);
        // A null name is concatenated as the text null.
        tvName.setText(Html.fromHtml("该服务由&nbsp;<b>" + this.userName + "</b>&nbsp;提供，你将同意其获取以下权限"));
        if (this.scopeList != null) {
            int size = this.scopeList.size();
            if (this.scopeList.contains("ACCOUNT")) {
                tvUserBasicsInfo.setVisibility(View.VISIBLE);
                // The divider under the first row shows whenever another row follows it
                if (!this.scopeList.contains("MOBILE") && (this.scopeList.contains("MOBILE") || !this.scopeList.contains("CITIZEN"))) {
                    // The enclosing condition reduces to neither MOBILE nor CITIZEN; then the
                    // divider shows only when the list has three entries, so [ACCOUNT] shows none
                    // while [ACCOUNT, MOBILE] takes the else branch and shows it.
                    if (size == 3) {
                        vUserBasicsInfo.setVisibility(View.VISIBLE);
                    }
                } else {
                    vUserBasicsInfo.setVisibility(View.VISIBLE);
                }
            }
            if (this.scopeList.contains("MOBILE")) {
                tvGetPhoneNum.setVisibility(View.VISIBLE);
                // The phone row's divider appears only when the real-name row follows it.
                if (this.scopeList.contains("CITIZEN")) {
                    vGetPhoneNum.setVisibility(View.VISIBLE);
                }
            }
            if (this.scopeList.contains("CITIZEN")) {
                tvGetRealName.setVisibility(View.VISIBLE);
            }
        }
        tvAgreeAndAuthorize.setOnClickListener(this);
        tvNotAuthorizedTemporarily.setOnClickListener(this);
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // Runs on every dismissal, including the decline button, while a listener is set.
        if (this.listener != null) {
            this.listener.cancelAuthorization();
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // A tap with no listener still dismisses.
        if (view.getId() == R.id.tv_agree_and_authorize) {
            if (this.listener != null) {
                this.listener.onAuthorization();
                this.listener = null;
            }
            dismiss();
        } else if (view.getId() == R.id.tv_not_authorized_temporarily) {
            dismiss();
        }
    }
}
