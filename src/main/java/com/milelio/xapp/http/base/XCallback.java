/*
 * Turns RtCallback results into onSuccess, onErrCode or onFailure. A non-200 HTTP status or a
 * thrown error goes to onFailure. XResponse bodies are split by result code, and auth-failure
 * codes also start XConfig.toLoginAgain. Other non-null bodies go straight to onSuccess. The
 * subclass's own type argument decides whether handlers get the whole XResponse or only its data.
 */
package com.milelio.xapp.http.base;

import android.text.TextUtils;

import com.valrabex.libs.retrofit2.adapter.RtCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Response;

public abstract class XCallback<T> implements RtCallback<T> {
	@Override
	public void call(Response<T> response) {
		if (response.code() != 200) {
			onFailure("错误码:" + response.code() + "," + response.message());
			return;
		}
		Type type = null;
		if (response.body() instanceof XResponse) {
			XResponse body = (XResponse) response.body();
			type = getSuperclassTypeParameter(getClass());

			if(body==null ) {
				onErrCode("-1","未返回数据",null);
			} else if (XConstants.SUCCESS.equals(body.getResult())) {
				if (type != null && type instanceof ParameterizedType) {
					Type retType = ((ParameterizedType) type).getRawType();
					// For a subclass of XCallback<XResponse<...>>, the raw type is XResponse and
					// the whole envelope is delivered. For XCallback<List<X>>, the raw type is
					// List, so only getData() is passed.
					if(XResponse.class == retType) {
						onSuccess((T) body);
						return;
					}
				}
				onSuccess(body.getData());
			} else {
				// For codes "401" and "1100", the stored user is cleared and re-login opens, and
				// onErrCode still runs afterwards.
				if(XConstants.USER_AUTH_FAIL2.equals(body.getResult()) ||
						XConstants.USER_AUTH_FAIL.equals(body.getResult())) {
					XConfig.toLoginAgain();
				}
				if (type != null && type instanceof ParameterizedType) {
					Type retType = ((ParameterizedType) type).getRawType();
					if(XResponse.class == retType) {
						onErrCode(body.getResult(),body.getMsg(), (T) body);
						return;
					}
				}
				onErrCode(body.getResult(),body.getMsg(), body.getData());
			}
		} else {
			T body = response.body();
			if(body!=null) {
				onSuccess(body);
			} else {
				onFailure("server no data back");
			}
		}

	}

	@Override
	public void call(Throwable t) {
		onFailure(TextUtils.isEmpty(t.getMessage()) ? t.toString() : t.getMessage());
	}

	/**
	 * Reads the type argument of the direct superclass. A non-generic superclass gives Object and
	 * a reflection failure gives null; both lead to data-only delivery.
	 */
	static Type getSuperclassTypeParameter(Class<?> subclass) {
		try {
			Type superclass = subclass.getGenericSuperclass();
			if (superclass instanceof Class) {
				return Object.class;
			}
			return ((ParameterizedType) superclass).getActualTypeArguments()[0];
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public abstract void onSuccess(T t);

	public abstract void onErrCode(String code,String msg,T t);

	public abstract void onFailure(String errMsg);
}
