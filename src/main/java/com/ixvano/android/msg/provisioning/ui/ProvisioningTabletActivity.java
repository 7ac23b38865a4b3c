/*
 * Tablet variant that inherits all of ProvisioningActivity unchanged.
 */
package com.ixvano.android.msg.provisioning.ui;

public class ProvisioningTabletActivity extends ProvisioningActivity {

}
