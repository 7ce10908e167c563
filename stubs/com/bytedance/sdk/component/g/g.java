// Stand-in for the Pangle SDK's internal task type com.bytedance.sdk.component.g.g (obfuscated in
// the SDK itself; no public name), which the project's com.bytedance.sdk.openadsdk.o.e_2 takes.
// A named Runnable; subclasses give run().
package com.bytedance.sdk.component.g;

public abstract class g implements Runnable {
    private final String name;

    public g() {
        this("task");
    }

    public g(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
