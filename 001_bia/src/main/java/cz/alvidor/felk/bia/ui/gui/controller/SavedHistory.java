package cz.alvidor.felk.bia.ui.gui.controller;

import ij.Prefs;

import java.util.Optional;

/**
 * Translation layer that saves values into ImageJ preferences.
 */
public class SavedHistory {

    /**
     * Try to read a value saved under given string key from ImageJ Prefs.
     * If nothing has been saved yet, return {@link Optional#empty()}.
     *
     * @param key Unique string id for the preferred value to save/load
     */
    public static Optional<String> getValue(String key) {
        // The dot is added here for reading, while saveValue and clear pass the bare key to
        // Prefs.set.
        String value = Prefs.getString("." + key);
        // Nothing stored under the key gives Optional.empty() instead of null.
        return Optional.ofNullable(value);
    }

    /**
     * Save the given string value to ImageJ Prefs under the given string key.
     *
     * @param key Unique string id for the preferred value to save/load
     * @param value String to save as the value
     */
    public static void saveValue(String key, String value){
        Prefs.set(key, value);
    }

    /**
     * Clears the value of a given key.
     *
     * @param key Unique string id for the preferred value to save/load
     */
    public static void clear(String key) {
        Prefs.set(key, null);
    }
}
