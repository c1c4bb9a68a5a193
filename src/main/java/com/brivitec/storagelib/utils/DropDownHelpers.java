/*
 * Helpers for choice fields backed by a String map: a reverse lookup from value to key, and setup
 * that makes an AutoCompleteTextView offer the map's keys and keep only an exact key.
 */
package com.brivitec.storagelib.utils;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.Map;
import java.util.Objects;

public class DropDownHelpers {
    /**
     * Returns the first key associated with a provided value in the map, or null if none.
     */
    public static <T, E> T getKeyByValue(Map<T, E> map, E value) {
        // Linear scan in the map's iteration order, so with duplicate values the key returned
        // depends on the map type; Objects.equals lets a null value match a null entry.
        for (Map.Entry<T, E> entry : map.entrySet()) {
            if (Objects.equals(value, entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    public static void configureAutoComplete(Context ctx, AutoCompleteTextView edit,
            Map<String, String> map) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(ctx,
                android.R.layout.simple_dropdown_item_1line,
                map.keySet().toArray(new String[map.keySet().size()]));
        edit.setAdapter(adapter);

        edit.setOnClickListener(view -> edit.showDropDown());
        edit.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                // On losing focus, text that is not exactly a key is cleared, so the field ends
                // empty or holding a valid key; a valid key also clears any earlier error.
                if (!map.containsKey(edit.getText().toString())) {
                    edit.setText("");
                } else {
                    edit.setError(null);
                }
            } else {
                edit.showDropDown();
            }
        });
    }
}
