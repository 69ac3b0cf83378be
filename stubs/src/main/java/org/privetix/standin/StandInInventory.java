// Stand-in for a container's inventory on a Minecraft server.
package org.privetix.standin;

import java.util.Arrays;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class StandInInventory implements Inventory {
    private final ItemStack[] items;

    StandInInventory(int size) {
        this.items = new ItemStack[size];
    }

    StandInInventory(ItemStack[] items) {
        this.items = items.clone();
    }

    @Override
    public synchronized ItemStack getItem(int slot) {
        return items[slot];
    }

    @Override
    public synchronized void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    @Override
    public synchronized ItemStack[] getContents() {
        return items.clone();
    }

    @Override
    public synchronized void setContents(ItemStack[] contents) {
        if (contents.length > items.length) {
            throw new IllegalArgumentException("Invalid inventory size; expected " + items.length + " or less");
        }
        Arrays.fill(items, null);
        System.arraycopy(contents, 0, items, 0, contents.length);
    }

    @Override
    public ItemStack[] getStorageContents() {
        return getContents();
    }

    @Override
    public void setStorageContents(ItemStack[] contents) {
        setContents(contents);
    }
}
