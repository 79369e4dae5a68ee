// Stand-in for the Google+ service's PlusClient: MainActivity only declares a field of this type.
package com.google.android.gms.plus;

public class PlusClient {
}
