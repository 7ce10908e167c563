package com.zaltavia.module_box.api

import com.zaltavia.frame.api.config.API
import com.zaltavia.module_box.data.CityData
import com.zaltavia.module_box.data.PostCodeData
import com.zaltavia.module_box.data.StandardWeightData
import com.zaltavia.module_box.data.TextConvertData
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** The tool box's calls on the jisu API host (absolute URLs: the Retrofit base URL is another host's). */
interface BoxApi {
    /** The provinces/municipalities with their area codes. */
    @GET(API.URL_BOX_JISU_HOST + "/areacode/province")
    fun getCityList(): Observable<CityData>

    /** The areas under one (parentid), the area itself first. */
    @GET(API.URL_BOX_JISU_HOST + "/areacode/query")
    fun queryCities(@Query("parentid") parentId: String): Observable<CityData>

    /** Postcodes of the places whose name contains title. */
    @GET(API.URL_BOX_JISU_HOST + "/zipcode/query")
    fun queryByTitle(@Query("title") title: String): Observable<PostCodeData>

    /** Postcodes of the places an address names. */
    @GET(API.URL_BOX_JISU_HOST + "/zipcode/address")
    fun queryByAddress(@Query("address") address: String): Observable<PostCodeData>

    /** Ideal weight and BMI for a gender (男/女), height (cm) and weight (kg). */
    @GET(API.URL_BOX_JISU_HOST + "/weight/bmi")
    fun queryStandardWeight(
        @Query("sex") sex: String,
        @Query("height") height: String,
        @Query("weight") weight: String
    ): Observable<StandardWeightData>

    /** Converts text: type 2s to simplified, 2t to traditional, 2h to 火星文. */
    @GET(API.URL_BOX_JISU_HOST + "/fontconvert/convert")
    fun convertText(@Query("type") type: String, @Query("content") content: String): Observable<TextConvertData>
}
