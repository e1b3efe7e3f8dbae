// Stand-in for JEI's mezz.jei.api.gui.drawable.IDrawable (not the real interface): something with a size.
package mezz.jei.api.gui.drawable;

public interface IDrawable {
    int getWidth();

    int getHeight();
}
