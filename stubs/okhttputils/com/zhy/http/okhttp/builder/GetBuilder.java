/* Stand-in for okhttputils 2.6 (com.zhy:okhttputils), which no registry here serves: a GET whose params are
   appended to the URL's query string (after any query the URL already has). */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            query.addQueryParameter(param.getKey(), param.getValue());
        }
        return new RequestCall(newRequest().url(query.build()).get().build());
    }
}
