package com.ixvano.android.msg.contacts.report

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.report.ReportGenericData
import com.ixvano.android.msg.R
import unnamed.ContactUtils
import unnamed.ContactsHelper
import unnamed.WmcDialogHelper
import unnamed.ReportContactFragment

/**
 * The report screen of a contact's address ([ReportContactFragment]): the report (reporter,
 * reported number, reason and the free text of "other") goes to the service provider's reporting
 * server through the engine; once sent the screen offers to block the contact, otherwise it says
 * the report could not be sent.
 */
class ContactReportFragment : ReportContactFragment() {

    init {
        logTag = "ContactReportFragment"
    }

    override fun getReportedNumber(): String = peer.username.orEmpty()

    override fun getReportContext(): String = getString(R.string.report_contact)

    override fun getReportDescription(): String = getString(R.string.report_contact_dialog_confirmation, getContactName())

    override fun getContactName(): CharSequence =
        ContactsHelper.findContact(peer)?.displayName ?: ContactUtils.getDisplayName(peer) ?: getReportedNumber()

    override fun submitReport(reporterNumber: String, reportedNumber: String, reason: Int, text: String?, peer: URI) {
        val report = ReportGenericData.makeInternalReportEvent("report-contact")
        report.addPayload("reporter", reporterNumber)
        report.addPayload("reported", reportedNumber)
        report.addPayload("reason", reason.toString())
        text?.let { report.addPayload("text", it) }
        val sent = COMLibApp.comLibInstance().apis().report().reportGeneric(report)
        WmcDialogHelper.dismiss(this, SHOW_TAG)
        if (sent) showBlockDialog() else showErrorDialog()
    }
}
