/*
 * Hosts a single MiniProgramWebFragment full-screen and hands it the launching intent's extras
 * unchanged as its arguments.
 */
package net.dravator.miniprogram.core

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import net.dravator.miniprogram.MiniProgramWebFragment

/**
 * 小程序与网页的页面：把 KEY_WEB_BEAN、KEY_FLOW_WEB_TITLE 交给 MiniProgramWebFragment
 */
class MiniProgramActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment = MiniProgramWebFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }
}
