// Stand-in for the obfuscated image loader's memory policy (com.a.a.r, Picasso-like MemoryPolicy).
// The stand-in loader keeps no cache, so the policy is accepted and has no effect.
package com.a.a;

public enum r {
    NO_CACHE,
    NO_STORE
}
