/*
 * Converts a list of InsFeedItemsBean to JSON text and back, so the whole list lives in one TEXT
 * column and is rewritten on every save.
 */
package me.taltalor.app.module_database.support.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import me.taltalor.app.module_database.greendao_ins_module.InsFeedItemsBean;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a list of posts in a TEXT column as JSON.
 */
public class FeedItemsListConverter implements PropertyConverter<List<InsFeedItemsBean>, String> {

    private static final Gson GSON = new Gson();
    /**
     * The TypeToken subclass preserves the element type of the list, so Gson builds
     * InsFeedItemsBean elements instead of generic maps.
     */
    private static final Type TYPE = new TypeToken<List<InsFeedItemsBean>>() {
    }.getType();

    @Override
    public List<InsFeedItemsBean> convertToEntityProperty(String databaseValue) {
        return databaseValue == null ? null : GSON.fromJson(databaseValue, TYPE);
    }

    @Override
    public String convertToDatabaseValue(List<InsFeedItemsBean> entityProperty) {
        // A null list gives null, so the column ends up NULL; an empty list gives "[]".
        return entityProperty == null ? null : GSON.toJson(entityProperty, TYPE);
    }
}
