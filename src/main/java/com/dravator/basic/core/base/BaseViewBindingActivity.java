/*
 * Makes the activity's content the root of a ViewBinding whose class is found as a generic type
 * argument and inflated by reflection; BaseFragment uses the same inflateBinding helper. binding
 * is set inside onCreate, before initWidget runs.
 */
package com.dravator.basic.core.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 以 ViewBinding 为布局的 Activity，VB 由类的泛型实参反射 inflate
 */
public class BaseViewBindingActivity<VB extends ViewBinding> extends BaseActivity {

    public VB binding;
    public Activity hostActivity = this;

    @Override
    protected View createContentView() {
        // Null parent, so the binding is inflated unattached; BaseActivity then sets its root as
        // the content view.
        binding = inflateBinding(this, getLayoutInflater(), null);
        return binding.getRoot();
    }

    public void replaceFragment(@IdRes int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    /**
     * 沿父类链找到第一个具体 ViewBinding 泛型实参，调用其 inflate(LayoutInflater, ViewGroup, boolean)
     */
    @SuppressWarnings("unchecked")
    static <VB extends ViewBinding> VB inflateBinding(Object owner, LayoutInflater inflater, ViewGroup parent) {
        // Walks up from the runtime class, checking each generic superclass; e.g. for a class
        // extending BaseTitleActivity<ActivityLoginBinding>, the first step finds
        // ActivityLoginBinding, while a class that passes VB on as a type variable is skipped.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) {
                continue;
            }
            for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                // Only concrete binding classes count: the ViewBinding interface itself and type
                // variables are rejected.
                if (arg instanceof Class && arg != ViewBinding.class && ViewBinding.class.isAssignableFrom((Class<?>) arg)) {
                    try {
                        // Calls the static inflate(LayoutInflater, ViewGroup, boolean) generated
                        // for each binding class, with attachToParent false.
                        return (VB) ((Class<?>) arg).getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                                .invoke(null, inflater, parent, false);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("cannot inflate " + arg, e);
                    }
                }
            }
        }
        // Reached when no class in the chain supplies a concrete binding class as type argument.
        throw new IllegalStateException("no ViewBinding type argument on " + owner.getClass());
    }
}
