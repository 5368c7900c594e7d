/*
 * Converts a list of UserBean to JSON text and back; SecretAdmiresBeanDao and
 * SecretLikeUsersBeanDao use it for their single list column.
 */
package me.taltalor.app.module_database.support.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import me.taltalor.app.module_database.greendao_ins_module.UserBean;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a list of users (followers, likers, ...) in a TEXT column as JSON.
 */
public class LikersListConverter implements PropertyConverter<List<UserBean>, String> {

    private static final Gson GSON = new Gson();
    /**
     * Capturing List of UserBean through the subclass keeps the element type, which lets Gson
     * return UserBean objects rather than maps.
     */
    private static final Type TYPE = new TypeToken<List<UserBean>>() {
    }.getType();

    @Override
    public List<UserBean> convertToEntityProperty(String databaseValue) {
        // A null column value yields null, not an empty list, and malformed JSON makes Gson throw.
        return databaseValue == null ? null : GSON.fromJson(databaseValue, TYPE);
    }

    @Override
    public String convertToDatabaseValue(List<UserBean> entityProperty) {
        return entityProperty == null ? null : GSON.toJson(entityProperty, TYPE);
    }
}
