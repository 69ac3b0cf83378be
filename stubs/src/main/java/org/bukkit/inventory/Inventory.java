// Stand-in for the Bukkit API: the slots of a container.
package org.bukkit.inventory;

public interface Inventory {
    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack item);

    ItemStack[] getContents();

    /** Throws IllegalArgumentException when more items are given than the inventory has slots. */
    void setContents(ItemStack[] items);

    ItemStack[] getStorageContents();

    void setStorageContents(ItemStack[] items);
}
