/*
 * Sends the current user's collect and follow actions for knowledge-base items to the server and
 * reports the replies to a Handler. Collecting replies with code 10 and a parsed JsonBase,
 * following with code 11, and a failed request of either kind with code 12. The user code is read
 * once, when the object is built. A value of "-1" makes both methods skip the network call and
 * call Util.hintGotoLogin with the stored Context instead.
 */
package com.dorrevio.xwpatient.request;

import android.content.Context;
import android.os.Handler;

import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class RepositoryMultipurposeRequest {

	private Gson gson;
	/**
	 * Captured in the constructor, so later changes to Config.userInfo are not seen by this
	 * instance; create a new one after the user code changes.
	 */
	private String userCode;
	private Context context;

	public RepositoryMultipurposeRequest(Context context){
		gson = new Gson();
		this.context = context;
		userCode = Config.userInfo.getUserCode();
	}

	//知识库收藏
	public void repositoryCollectRequest(String repositoryCode, int type, final Handler handler ){

		if(!userCode.equals("-1")) {

			RequestParams params = new RequestParams();
			// The item code goes under "knowledgeCode", while repositoryAttentionRequest sends its
			// code under "knowledgeAuthorCode" to a different path.
			params.put("knowledgeCode", repositoryCode);
			params.put("userCode", userCode);
			params.put("type", type);


			RestClientUtil.post("/knowledgBaseApi/addAttention1", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int i, Header[] headers, byte[] bytes) {

						String result =  new String(bytes);

						handler.obtainMessage(10, gson.fromJson(result, JsonBase.class)).sendToTarget();
				}

				@Override
				public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
					// Code 12 carries no object and is shared with the follow request, so it does
					// not say which one failed.
					handler.obtainMessage(12).sendToTarget();
					T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
				}
			});
		}else{

			Util.hintGotoLogin(context);
		}
	}

	//关注
	public void repositoryAttentionRequest(String repositoryCode, int type, final Handler handler ){

		if(!userCode.equals("-1")) {

			RequestParams params = new RequestParams();
			params.put("knowledgeAuthorCode", repositoryCode);
			params.put("userCode", userCode);
			params.put("type", type);


			RestClientUtil.post("/knowledgBaseApi/addAttention", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int i, Header[] headers, byte[] bytes) {

						String result =  new String(bytes);

						handler.obtainMessage(11, gson.fromJson(result, JsonBase.class)).sendToTarget();
				}

				@Override
				public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

					handler.obtainMessage(12).sendToTarget();
					T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
				}
			});
		}else{

			Util.hintGotoLogin(context);
		}
	}
}
