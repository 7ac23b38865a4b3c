package com.ixvano.android.msg.settings.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ixvano.android.msg.BaseActivity
import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.ixvano.android.msg.qrcode.tabs.MyQRCodeTab
import com.ixvano.android.msg.qrcode.tabs.ScanQRCodeTab
import unnamed.WmcBaseFragment
import unnamed.MenuActionListener
import unnamed.MyQRCodeFragment
import unnamed.ScanQRCodeFragment

/**
 * The user's own QR code and the scanning of others', as two tabs ([MyQRCodeTab], [ScanQRCodeTab])
 * over one toolbar that the shown page sets up (its menu); the scan page first when the intent
 * says so (EXTRA_SHOW_SCAN_QR_CODE_PAGE_FIRST).
 */
class SettingsMyQRCodeActivity : BaseActivity() {

    init {
        logTag = "SettingsMyQRCodeActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_my_qr_code_activity)
        val myTab = findViewById<MyQRCodeTab>(R.id.tab_my_qr_code)
        val scanTab = findViewById<ScanQRCodeTab>(R.id.tab_scan_qr_code)
        myTab.setTabView()
        scanTab.setTabView()
        myTab.setOnClickListener { show(MyQRCodeFragment()) }
        scanTab.setOnClickListener { show(ScanQRCodeFragment()) }
        if (savedInstanceState == null) {
            val scanFirst = intent.getBooleanExtra("com.ixvano.android.msg.intent.extra.EXTRA_SHOW_SCAN_QR_CODE_PAGE_FIRST", false)
            show(if (scanFirst) ScanQRCodeFragment() else MyQRCodeFragment())
        }
    }

    private fun show(page: Fragment) {
        if (page is WmcBaseFragment) {
            page.applyIntent(intent)
        }
        supportFragmentManager.beginTransaction().replace(R.id.fl_qr_code_content, page).commitNow()
        val toolbar = findViewById<CustomToolbar>(R.id.toolbar)
        toolbar.menu.clear()
        (page as? MenuActionListener)?.setupTabToolbar(toolbar)
    }
}
