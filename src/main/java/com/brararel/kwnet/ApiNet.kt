/*
 * Sends blocking HTTP calls through one shared OkHttp client and wraps each outcome in BaseEntity.
 * go, goList and goOss first check connectivity, then build the request with createRequest and
 * execute it on the calling thread. For "get", createRequest puts the map's non-null entries into
 * the query string; any other method sends the map as a JSON POST body. Headers come from
 * headersCallback on every request. The client is built once, with 10-second timeouts and an
 * optional HTTP proxy.
 */
package com.brararel.kwnet

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.TimeUnit

class ApiNet {

    companion object{

        /**
         * Lazy singleton, so the client and its proxy are fixed when the instance is first used;
         * later changes to Api.SP.proxy are not picked up.
         */
        val instance: ApiNet by lazy { ApiNet() }

        /**
         * T is reified so that T::class.java can build the parameterized BaseEntity<T> type that
         * Gson needs to fill data.
         */
        inline fun <reified T> go(
            path: String, data: Map<String, Any?>? = null, method: String = "post"
        ): BaseEntity<T> {

            if(!NetworkUtils.isConnected()){
                return BaseEntity(-1, null, "当前网络不可用", false)
            }

            val request = instance.createRequest(path, data, method)
            val response = instance.mClient.newCall(request)

            return try {
                response.execute().let {
                    // Only an exact 200 is parsed; other codes, including other 2xx codes, become
                    // failures.
                    if (it.code != 200) {
                        LogUtils.e(response.request().url, response.request().headers, it.code, it.message)
                        BaseEntity(-1, null, it.message ?: "网络请求错误", false)
                    } else {
                        val content = it.body?.string() ?: ""
                        LogUtils.e(response.request().url, response.request().headers, content)
                        GsonUtils.fromJson<BaseEntity<T>>(
                            content, GsonUtils.getType(
                                BaseEntity::class.java, T::class.java
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                // Any exception, whether from I/O or JSON parsing, becomes the same generic
                // failure with code -1.
                BaseEntity<T>(-1, null, "网络请求错误", false)
            }
        }

        /**
         * Works like go, but data is parsed as a JSON array whose elements are T.
         */
        inline fun <reified T> goList(
            path: String, data: Map<String, Any?>?, method: String = "post"
        ): BaseEntity<List<T>> {

            if(!NetworkUtils.isConnected()){
                return BaseEntity(-1, null, "当前网络不可用", false)
            }

            val request = instance.createRequest(path, data, method)
            val response = instance.mClient.newCall(request)

            return try {
                response.execute().let {

                    if (it.code != 200) {
                        LogUtils.e(response.request().url, response.request().headers, it.code, it.message)
                        BaseEntity(-1, null, it.message ?: "网络请求错误", false)
                    } else {
                        val content = it.body?.string() ?: ""
                        LogUtils.e(response.request().url, response.request().headers, content)
                        GsonUtils.fromJson<BaseEntity<List<T>>>(
                            content, GsonUtils.getType(
                                BaseEntity::class.java, GsonUtils.getListType(T::class.java)
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                BaseEntity<List<T>>(-1, null, "网络请求错误", false)
            }
        }

        /**
         * Returns the raw body text as data, with code 0 and success true, and does no JSON
         * parsing. Any 2xx code counts as success. Exceptions from execute are not caught here and
         * reach the caller.
         */
        fun goOss(
            path: String, data: Map<String, Any?>? = null, method: String = "post"
        ): BaseEntity<String> {

            if(!NetworkUtils.isConnected()){
                return BaseEntity(-1, null, "当前网络不可用", false)
            }

            val request = instance.createRequest(path, data, method)
            val call = instance.mClient.newCall(request)
            val response = call.execute()

            if(!response.isSuccessful){
                LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                return BaseEntity(-1, null, response.message ?: "网络请求错误", false)
            }

            // A null body falls through to the failure result below.
            response.body?.byteStream()?.let {
                val content = ConvertUtils.bytes2String(ConvertUtils.inputStream2Bytes(it))
                LogUtils.e(call.request().url, call.request().headers, content)
                return BaseEntity<String>(0, content, "", true)
            }

            return BaseEntity<String>(-1, null, "文件不存在", false)
        }
    }

    /**
     * Public because the public inline functions go and goList are inlined into callers and can
     * only reference public members.
     */
    val mClient: OkHttpClient

    init {
        //网络客户端
        mClient = OkHttpClient.Builder().let {
            it.connectTimeout(10, TimeUnit.SECONDS)
            it.readTimeout(10, TimeUnit.SECONDS)
            it.writeTimeout(10, TimeUnit.SECONDS)
            it.followRedirects(true)
            if (Api.SP.proxy.trim().isNotEmpty() && Api.SP.proxy.contains(":")) {
                val type = Proxy.Type.HTTP
                val address = InetSocketAddress(Api.SP.proxy.trim().split(":")[0], Api.SP.proxy.trim().split(":")[1].toInt())
                it.proxy(Proxy(type, address))
            }
            it.build()
        }
    }

    /**
     * With no callback set, the request gets no extra headers.
     */
    private fun getHeaders(): Map<String, String> = headersCallback?.invoke() ?: mapOf()

    /**
     * 创建请求
     */
    fun createRequest(
        path: String, data: Map<String, Any?>?, method: String = "post"
    ): Request {
        // Only the exact lowercase "get" takes this branch; every other value, "GET" included, is
        // sent as POST.
        if (method == "get") {
            //构建请求地址
            var url = path.toUrl()

            //构建参数
            var params = ""

            //添加参数到路径中
            data?.forEach {
                // For {a=1, b=null, c=2}, the first entry adds "?" and then "a=1". b is skipped
                // because it is null, and c adds "&c=2", giving "?a=1&c=2". A map with only null
                // values leaves a bare "?".
                if (params.isEmpty()) {
                    params += "?"
                }
                it.value?.let { value ->
                    if (params.length > 1) {
                        params += "&"
                    }
                    params += "${it.key}=${value}"
                }
            }

            //添加参数
            url += params

            //日志输出
            LogUtils.e(url)

            //配置请求内容
            return Request.Builder().let {
                // header() replaces any existing value, so each key appears once.
                instance.getHeaders().forEach { custom ->
                    it.header(custom.key, custom.value)
                }
                it.url(url)
                it.get()
                it.build()
            }
        } else {
            //构建body数据
            val requestData = if (data != null) {
                // A null data map still sends an empty JSON object as the body.
                GsonUtils.toJson(data) ?: "{}"
            } else {
                "{}"
            }
            //日志输出
            LogUtils.e(path.toUrl(), requestData)
            //配置请求内容
            return Request.Builder().let {
                instance.getHeaders().forEach { custom ->
                    it.header(custom.key, custom.value)
                }
                it.url(path.toUrl())
                it.post(
                    requestData.toRequestBody("application/json".toMediaType())
                )
                it.build()
            }
        }
    }

    /**
     * Called while every request is built, so headers such as tokens can change between calls.
     */
    var headersCallback: (() -> Map<String, String>)? = null

}
