// Stand-in for the COMLib SDK (not served by any registry): an app attestation provider.
package com.dortatra.wcl;

public interface AppAttestationInterface {
}
