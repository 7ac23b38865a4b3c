// Stand-in for the COMLib SDK (not served by any registry): the SDK's shared definitions.
package com.dortatra.wcl.api;

public interface COMLibDefinitions {
}
