// Stand-in for Minecraft's net.minecraft.client.OptionInstance (not the real class): plain host for the mod.
package net.minecraft.client;

public final class OptionInstance<T> {
    private T value;

    public OptionInstance(T value) {
        this.value = value;
    }

    public T get() { return value; }
    public void set(T value) { this.value = value; }
}
