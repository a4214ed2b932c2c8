// Stand-in for vivo's ad SDK (com.vivo.mobilead), which no public registry serves: a location the app may hand to the SDK.
package com.vivo.mobilead.model;

public class VLocation {
}
