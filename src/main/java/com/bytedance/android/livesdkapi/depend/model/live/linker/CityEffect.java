/*
 * Gson-mapped data pairing a city with the user ids listed under show_effect_user_id_list and that
 * city's effect image.
 */
package com.bytedance.android.livesdkapi.depend.model.live.linker;

import com.bytedance.android.live.base.model.ImageModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityEffect {
    @SerializedName("city")
    public String city;
    @SerializedName("show_effect_user_id_list")
    public List<String> showEffectUserIdList;
    /**
     * The Java field name differs from its JSON key, effect_resource.
     */
    @SerializedName(value = "effect_resource")
    public ImageModel cityEffect;

}
