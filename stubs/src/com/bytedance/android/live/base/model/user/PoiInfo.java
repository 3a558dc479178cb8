// Stand-in for the live SDK's place model (not served here): the fields PoiInfoDecoder fills.
package com.bytedance.android.live.base.model.user;

public class PoiInfo {
    public boolean poiPermission;
    public long poiId;
    public String poiName;
    public String poiIdStr;
}
