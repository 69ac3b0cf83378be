/*
 * Keeps a registry of airdrop types (id, name, loot, weight) in a static TreeMap keyed by id,
 * mirrored to the plugin's airdrops configuration under "Airdrops.<id>". Loading reads each
 * numeric section, registers it through forceAddNewAirdropType, and then sets lastId to the
 * highest id found. addNewAirdropType assigns lastId + 1. Each add or remove writes the whole map
 * back and saves the file. getRandomAirdropType picks one type with probability proportional to
 * its chance.
 */
package org.privetix.ultimateairdrops.objects;

import java.util.ArrayList;
import java.util.List;
import java.util.NavigableMap;
import java.util.Random;
import java.util.TreeMap;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.privetix.ultimateairdrops.UltimateAirdrops;

public class AirdropType {
    /**
     * Ordered by id, so saving and the weighted draw both walk the types in ascending id order.
     */
    private static TreeMap<Integer, AirdropType> AIRDROPTYPES = new TreeMap<Integer, AirdropType>();
    /**
     * Highest id in use. New types get lastId + 1.
     */
    private static Integer lastId = 0;

    private Integer airdropTypeId;
    private String airdropTypeName;
    private ItemStack[] loot;
    /**
     * A relative weight, not a percentage: with chances 1 and 3, the types are drawn 25% and 75%
     * of the time.
     */
    private Integer chance;
    
    
    public AirdropType(Integer airdropTypeId, String airdropTypeName, ItemStack[] loot, Integer chance) {
        this.airdropTypeId = airdropTypeId;
        this.airdropTypeName = airdropTypeName;
        this.loot = loot;
        this.chance = chance;
    }


    public static void saveAirdropTypesToFile() {
        ArrayList<Integer> keys = new ArrayList<Integer>(AIRDROPTYPES.keySet());
        for(Integer key : keys) {
            // Writes name, chance and items for every type in the map. Entries missing from the
            // map are not cleared here, which is why removeAirdropType nulls its section itself.
            UltimateAirdrops.getInstance().getAirdrops().set("Airdrops." + key + ".Name", AIRDROPTYPES.get(key).getAirdropTypeName());
            UltimateAirdrops.getInstance().getAirdrops().set("Airdrops." + key + ".Chance", AIRDROPTYPES.get(key).getChance());
            UltimateAirdrops.getInstance().getAirdrops().set("Airdrops." + key + ".Items", AIRDROPTYPES.get(key).getLoot());
        }
        UltimateAirdrops.getInstance().saveAirdrops();
    }
    
    public static void loadAirdropTypesFromFile() {
        Integer highestId = 0;
        Integer[] airdropsIds = getAirdropTypesKeys();
        if (airdropsIds != null) {
            for(Integer id : airdropsIds) {
                if (id > highestId) {
                    highestId = id;
                }

                List<ItemStack> rawLoot = (List<ItemStack>) UltimateAirdrops.getInstance().getAirdrops().get("Airdrops." + id + ".Items");
                ItemStack[] loot = new ItemStack[rawLoot.size()];
                for(int i=0; i < rawLoot.size(); i++) {
                    loot[i] = rawLoot.get(i);
                }
                // Bukkit's getInt yields 0 when the key is missing.
                Integer chance = UltimateAirdrops.getInstance().getAirdrops().getInt("Airdrops." + id + ".Chance");
                String name = UltimateAirdrops.getInstance().getAirdrops().getString("Airdrops." + id + ".Name");

                forceAddNewAirdropType(id, name, loot, chance);
            }
        }
        lastId = highestId;
    }

    public static void reloadAirdropTypes() {
        // Clearing first means types deleted from the file do not survive a reload.
        AIRDROPTYPES.clear();
        loadAirdropTypesFromFile();
    }

    /**
     * Returns null when there is no "Airdrops" section. Each key is parsed with Integer.valueOf,
     * so a non-numeric key throws NumberFormatException.
     */
    public static Integer[] getAirdropTypesKeys() {
        ConfigurationSection result = UltimateAirdrops.getInstance().getAirdrops().getConfigurationSection("Airdrops");
        if (result == null) {
            return null;
        }
        Object[] rawIds = result.getKeys(false).toArray();
        Integer[] ids = new Integer[rawIds.length];
        for(int i=0; i < rawIds.length; i++ ) {
            ids[i] = Integer.valueOf((String) rawIds[i]);
        }
        return ids;
    }

    public static void addNewAirdropType(ItemStack[] loot, String name, Integer chance) {
        // Both the constructor and put use lastId + 1 before lastId is incremented, so the id
        // stored in the object matches its map key.
        AirdropType airdropType = new AirdropType(lastId + 1, name, loot, chance);
        AIRDROPTYPES.put(lastId + 1, airdropType);
        saveAirdropTypesToFile();
        lastId++;
    }

    public static void forceAddNewAirdropType(Integer id, String name, ItemStack[] loot, Integer chance) {
        AirdropType airdropType = new AirdropType(id, name, loot, chance);
        AIRDROPTYPES.put(id, airdropType);
        saveAirdropTypesToFile();
        lastId++;
    }
    
    /**
     * Setting the section to null is what deletes it from the file. lastId is then recomputed from
     * the file, so removing the highest id lets that id be reused.
     */
    public static void removeAirdropType(Integer id) {
        AIRDROPTYPES.remove(id);
        UltimateAirdrops.getInstance().getAirdrops().set("Airdrops." + id, null);
        saveAirdropTypesToFile();
        resetHighestId();
    }

    public static void resetHighestId() {
        Integer[] airdropsIds = getAirdropTypesKeys();
        Integer highestId = 0;
        // Scans the ids in the file, not the in-memory map.
        for(Integer currentId : airdropsIds) {
            if (currentId > highestId) {
                highestId = currentId;
            }
        }
        lastId = highestId;
    }

    /**
     * Compares each key with equals, so a null id yields false.
     */
    public static boolean airdropTypeIdExists(Integer id) {
        Object[] ids = AIRDROPTYPES.keySet().toArray();
        for(Object knownId : ids) {
            if (knownId.equals(id)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Builds a map from running weight totals to types. With chances 10 (id 1) and 30 (id 2), the
     * map is {10: id 1, 40: id 2}. nextInt(40) yields 0–39, and higherEntry returns the first key
     * strictly greater: 0–9 gives id 1 and 10–39 gives id 2, so the odds are 10/40 and 30/40.
     */
    public static AirdropType getRandomAirdropType() {
        if (getAIRDROPTYPES().size() < 1) {
            return null;
        }

        int totalChance = 0;
        NavigableMap<Integer, AirdropType> airdrops = new TreeMap<Integer, AirdropType>();
        for (AirdropType airdrop : AIRDROPTYPES.values()) {
            totalChance += airdrop.getChance();
            airdrops.put(totalChance, airdrop);
        }

        // nextInt needs a positive bound, so a total weight below 1 returns null instead of
        // drawing.
        if(totalChance < 1) {
            return null;
        }

        Random random = new Random();
        int selectedAirdropTypeChance = random.nextInt(totalChance);
        return airdrops.higherEntry(selectedAirdropTypeChance).getValue();
    }




    // Getters
    public static TreeMap<Integer, AirdropType> getAIRDROPTYPES() {
        // Returns the live map, so changes made by a caller alter the registry directly.
        return AIRDROPTYPES;
    }
    public ItemStack[] getLoot() {
        return loot;
    }
    public Integer getChance() {
        return chance;
    }
    public Integer getAirdropTypeId() {
        return airdropTypeId;
    }
    public String getAirdropTypeName() {
        return airdropTypeName;
    }

    @Override
    public String toString() {
        return "Id: " + airdropTypeId + " Chance: " + chance;
    }
}
