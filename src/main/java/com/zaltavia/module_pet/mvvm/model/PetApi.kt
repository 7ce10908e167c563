/*
 * Wraps one Retrofit Service whose methods each name a full URL. Public calls pass the raw call
 * through pet or eC, which unwrap the two envelope types the same way. Wallpapers skip both and go
 * straight through the scheduler and exception transformers, because that answer has no envelope.
 * As Retrofit Observables are cold, each request is sent only when a caller subscribes.
 */
package com.zaltavia.module_pet.mvvm.model

import android.app.Application
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.E_C_RespDTO
import com.zaltavia.frame.api.dto.Pet_RespDTO
import com.zaltavia.frame.api.http.ResponseThrowable
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.model.BaseRepository
import com.zaltavia.module_pet.data.Pet_CatData
import com.zaltavia.module_pet.data.Pet_ClassifyData
import com.zaltavia.module_pet.data.Pet_DetailsData
import com.zaltavia.module_pet.data.Pet_GoodsDetailsData
import com.zaltavia.module_pet.data.Pet_HomeNewData
import com.zaltavia.module_pet.data.Pet_KeepPetsData
import com.zaltavia.module_pet.data.Pet_MyPetData
import com.zaltavia.module_pet.data.Pet_OrderData
import com.zaltavia.module_pet.data.Pet_StoreData
import com.zaltavia.module_pet.data.Pet_WallpaperListData
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The pet module's repository (HomeViewModel's model). Each answer runs on the io scheduler, arrives on
 * the main thread, and an envelope whose code is not 200 (or whose data is missing) arrives as a
 * ResponseThrowable with the server's message.
 */
open class PetApi(application: Application?) : BaseRepository(application) {

    /** The pet content hosts (classroom, handbook, news, shop, wallpapers). */
    interface Service {
        /**
         * Absolute URLs in the annotations override the Retrofit base URL, so each endpoint names
         * its own host.
         */
        @GET("http://pet-api.example/pet/classroom/knowledge/classifies")
        fun knowledgeClassifies(): Observable<Pet_RespDTO<List<Pet_ClassifyData>>>

        @GET("http://pet-api.example/pet/classroom/question/classifies")
        fun questionClassifies(): Observable<Pet_RespDTO<List<Pet_ClassifyData>>>

        /**
         * Uses the same classifyId and page query pair as questions; pages count from 1, and
         * keepPets passes 1 for the first page.
         */
        @GET("http://pet-api.example/pet/classroom/knowledge")
        fun knowledge(@Query("classifyId") classifyId: String, @Query("page") page: Int): Observable<Pet_RespDTO<Pet_KeepPetsData>>

        @GET("http://pet-api.example/pet/classroom/question")
        fun questions(@Query("classifyId") classifyId: String, @Query("page") page: Int): Observable<Pet_RespDTO<Pet_KeepPetsData>>

        @GET("http://pet-api.example/pet/news")
        fun news(): Observable<Pet_RespDTO<List<Pet_HomeNewData>>>

        @GET("http://pet-api.example/pet/news/detail")
        fun newsDetail(@Query("id") id: String): Observable<Pet_RespDTO<Pet_DetailsData>>

        /**
         * kind selects the breed set; the repository only ever sends "cat" or "dog".
         */
        @GET("http://pet-api.example/pet/handbook")
        fun handbook(@Query("kind") kind: String): Observable<Pet_RespDTO<List<Pet_CatData>>>

        /**
         * Shop calls answer in E_C_RespDTO rather than Pet_RespDTO, so they go through eC instead
         * of pet.
         */
        @GET("http://pet-api.example/pet/store/goods")
        fun goods(): Observable<E_C_RespDTO<Pet_StoreData>>

        @GET("http://pet-api.example/pet/store/goods/detail")
        fun goodsDetail(@Query("id") id: String): Observable<E_C_RespDTO<Pet_GoodsDetailsData>>

        /**
         * Returns the bare page with no code or msg, so no success check can apply to it.
         */
        @GET("http://pet-api.example/pet/wallpaper")
        fun wallpapers(@Query("page") page: Int): Observable<Pet_WallpaperListData>

        @GET("http://pet-api.example/pet/mine/pets")
        fun myPets(): Observable<Pet_RespDTO<List<Pet_MyPetData>>>

        /**
         * Sends the pet as the request body, converted by the shared Retrofit's converter.
         */
        @POST("http://pet-api.example/pet/mine/pets")
        fun addPet(@Body pet: Pet_MyPetData): Observable<Pet_RespDTO<Pet_MyPetData>>

        @GET("http://pet-api.example/pet/orders")
        fun orders(): Observable<Pet_RespDTO<List<Pet_OrderData>>>

        /**
         * Sends the whole order as the body. Pet_PaySuccessActivity fills goodsId, title, name,
         * phone and address, leaving orderNo, price and status at their defaults.
         */
        @POST("https://pet-api.example/pet/order/pay")
        fun pay(@Body order: Pet_OrderData): Observable<Pet_RespDTO<Pet_OrderData>>
    }

    /**
     * Created once per repository, and HomeModelFactory builds a repository per view model, so
     * each view model has its own proxy on the shared Retrofit.
     */
    private val service: Service = RetrofitManager.getInstance().getmRetrofit().create(Service::class.java)

    /** Knowledge articles of category [keyword], page [page]. */
    fun knowledge(keyword: String, page: Int) = pet(service.knowledge(keyword, page))

    /** Questions and answers of category [keyword], page [page]. */
    fun questions(keyword: String, page: Int) = pet(service.questions(keyword, page))

    /** The shop's goods list. */
    fun goods() = eC(service.goods())

    /** Wallpapers, page [page]. */
    fun wallpapers(page: Int): Observable<Pet_WallpaperListData> = service.wallpapers(page).compose(RxAdapter.schedulersTransformer())
        .compose(RxAdapter.exceptionTransformer())

    /** The home's news articles. */
    fun news() = pet(service.news())

    /** One news article by [id]. */
    fun newsDetail(id: String) = pet(service.newsDetail(id))

    /** Cat breeds of the handbook. */
    fun catHandbook() = pet(service.handbook("cat"))

    /** Dog breeds of the handbook. */
    fun dogHandbook() = pet(service.handbook("dog"))

    /** Knowledge categories. */
    fun knowledgeClassifies() = pet(service.knowledgeClassifies())

    /** Question categories. */
    fun questionClassifies() = pet(service.questionClassifies())

    /** The first page of the knowledge articles of category [id]. */
    fun keepPets(id: String) = pet(service.knowledge(id, 1))

    /** Details of goods [id]. */
    fun goodsDetail(id: String) = eC(service.goodsDetail(id))

    /** The user's pets. */
    fun myPets() = pet(service.myPets())

    /** Adds a pet of the user. */
    fun addPet(pet: Pet_MyPetData) = pet(service.addPet(pet))

    /** The user's shop orders, newest first. */
    fun orders() = pet(service.orders())

    /** Places and pays an order (goodsId, name, phone, address); refused while the payment is not made. */
    fun pay(order: Pet_OrderData) = pet(service.pay(order))

    /**
     * Checks each envelope before any caller sees it, then applies the shared scheduler and
     * exception transformers, so success handlers only receive envelopes that carry data.
     */
    private fun <T> pet(o: Observable<Pet_RespDTO<T>>): Observable<Pet_RespDTO<T>> = o.map {
        // Both conditions fail alike: code 200 with null data is also raised, carrying 200 and the
        // message, and a null msg becomes an empty string.
        if (it.code != RxAdapter.SUCCESS_CODE || it.data == null) throw ResponseThrowable(it.code, it.msg ?: "")
        // Returns the same envelope unchanged, so callers still read data through it.
        it
    }.compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())

    /**
     * Mirrors pet for the E_C_RespDTO envelope; the two exist separately because the envelope
     * types differ.
     */
    private fun <T> eC(o: Observable<E_C_RespDTO<T>>): Observable<E_C_RespDTO<T>> = o.map {
        if (it.code != RxAdapter.SUCCESS_CODE || it.data == null) throw ResponseThrowable(it.code, it.msg ?: "")
        it
    }.compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
}
