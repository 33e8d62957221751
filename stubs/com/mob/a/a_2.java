// Stand-in for the Mob SDK product descriptor interface (com.mob.a.a_2, as named in the code); not the real SDK.
package com.mob.a;

public interface a_2 {
    /** Product tag. */
    String a();

    /** Product key. */
    String b();

    /** Product version. */
    int c();
}
