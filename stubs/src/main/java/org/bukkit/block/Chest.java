// Stand-in for the Bukkit API: the state of a chest block.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public interface Chest extends BlockState {
    /** The live inventory of the chest in the world. */
    Inventory getBlockInventory();

    /** A copy of the inventory taken with the state. */
    Inventory getSnapshotInventory();
}
