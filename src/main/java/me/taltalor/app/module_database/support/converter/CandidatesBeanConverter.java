/*
 * Turns an InsCandidatesBean into JSON text for a database column and back, with null passing
 * through unchanged in both directions.
 */
package me.taltalor.app.module_database.support.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import me.taltalor.app.module_database.greendao_ins_module.InsCandidatesBean;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a post's image candidate in a TEXT column as JSON.
 */
public class CandidatesBeanConverter implements PropertyConverter<InsCandidatesBean, String> {

    private static final Gson GSON = new Gson();
    /**
     * For this non-generic class, the token's type is simply InsCandidatesBean itself.
     */
    private static final Type TYPE = new TypeToken<InsCandidatesBean>() {
    }.getType();

    @Override
    public InsCandidatesBean convertToEntityProperty(String databaseValue) {
        // Text that is not valid JSON for the bean makes Gson throw instead of returning null.
        return databaseValue == null ? null : GSON.fromJson(databaseValue, TYPE);
    }

    @Override
    public String convertToDatabaseValue(InsCandidatesBean entityProperty) {
        return entityProperty == null ? null : GSON.toJson(entityProperty, TYPE);
    }
}
