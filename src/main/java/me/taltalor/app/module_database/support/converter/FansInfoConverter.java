/*
 * Converts a single UserBean to JSON text and back, returning null for null input in each
 * direction.
 */
package me.taltalor.app.module_database.support.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import me.taltalor.app.module_database.greendao_ins_module.UserBean;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores one user (a whitelist entry) in a TEXT column as JSON.
 */
public class FansInfoConverter implements PropertyConverter<UserBean, String> {

    private static final Gson GSON = new Gson();
    /**
     * UserBean is not generic, so this type is just the UserBean class.
     */
    private static final Type TYPE = new TypeToken<UserBean>() {
    }.getType();

    @Override
    public UserBean convertToEntityProperty(String databaseValue) {
        // The stored text "null" also yields null, while text that is not valid JSON makes Gson
        // throw.
        return databaseValue == null ? null : GSON.fromJson(databaseValue, TYPE);
    }

    @Override
    public String convertToDatabaseValue(UserBean entityProperty) {
        return entityProperty == null ? null : GSON.toJson(entityProperty, TYPE);
    }
}
