/*
 * Sends one SOAP 1.1 request to the card service and returns the first property of the reply as a
 * string, or null when building or sending the request fails. The endpoint, namespace, app id,
 * secret and method name come from string resources, and the test set is chosen when the debug
 * resource parses to 0. The params map becomes a JSON body through JsonUtil and is Base64-encoded.
 * It is then wrapped together with the app id, secret and area code into the single "arg0"
 * argument of the call.
 */
package com.evvonix.rechargelibrary.http;

import android.content.Context;
import android.util.Log;

import com.evvonix.rechargelibrary.util.CPResourceUtil;
import com.evvonix.rechargelibrary.util.JsonUtil;

import java.util.HashMap;

import org.kobjects.base64.Base64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LntCallWebService {
	public static String callWebService(Context context, String AreaCode, HashMap<String, Object> params, int timeout){
		String nameSpace ="";  
        String WSDL ="";
        String AppId = "";
        String secret = ""; 
        String methodname = "";
        
        // The debug resource must hold an integer string. Any other value makes parseInt throw
        // NumberFormatException out of this method, because it sits outside the try block below.
        int lnt_test = Integer.parseInt(context.getResources().getString(
				CPResourceUtil
				.getStringId(context, "lntsdk_debug")));
        
		if(lnt_test==0){
			nameSpace = context.getResources().getString(
					CPResourceUtil
							.getStringId(context, "lntsdk_name_space_test"));
			WSDL = context.getResources().getString(
					CPResourceUtil
							.getStringId(context, "lntsdk_wsdl_test"));
			AppId = context.getResources().getString(
					CPResourceUtil
							.getStringId(context, "lntsdk_pid_test"));
			secret = context.getResources().getString(
					CPResourceUtil
							.getStringId(context, "lntsdk_secret_test"));
		}
		else{
			nameSpace = context.getResources().getString(
					CPResourceUtil
							.getStringId(context, "lntsdk_name_space"));
			WSDL = context.getResources().getString(
					CPResourceUtil
							.getStringId(context, "lntsdk_wsdl"));
			AppId = context.getResources().getString(
					CPResourceUtil
							.getStringId(context, "lntsdk_pid"));
			secret = context.getResources().getString(
					CPResourceUtil
							.getStringId(context, "lntsdk_secret"));
		}
        
        //方法名 
        methodname = context.getResources().getString(
				CPResourceUtil
						.getStringId(context, "lntsdk_method_get_message"));
        // Only the non-test endpoint gets the method name appended as a path segment, that is the
        // base URL plus "/" plus the method name. The test endpoint is used exactly as configured.
        if(lnt_test!=0)
        	WSDL += "/"+methodname;
        Log.i("LNT", "CallWebService endPort = "+WSDL);
        // rpc
        SoapObject request = new SoapObject(nameSpace, methodname);  
        String PARAMS = JsonUtil.getBodyJson(params);
        // A null body from JsonUtil ends the call before any network traffic.
        if(PARAMS == null)
        	return null;
       
        // getBytes uses the platform default charset, so for non-ASCII params the Base64 text
        // depends on that charset.
        String RealBody = JsonUtil.createRequestJson(AppId, secret, AreaCode, Base64.encode(PARAMS.getBytes()));
        if(RealBody == null)
        	return null;
        
        request.addProperty("arg0", RealBody);  
  
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);  
        envelope.bodyOut = request;
        envelope.dotNet = false;
        envelope.setOutputSoapObject(request);
        
        HttpTransportSE httpTranstation = new HttpTransportSE(WSDL, timeout);
        
        // A timeout of zero or less falls back to the transport constructor without a timeout
        // argument.
        if(timeout > 0){
        	httpTranstation = new HttpTransportSE(WSDL, timeout); 
        }
        else{
        	httpTranstation = new HttpTransportSE(WSDL); 
        }
            try {  
                // Network, parsing and cast errors all land in the catch below, so callers see
                // null instead of an exception.
                httpTranstation.call(null, envelope);           	 
                String ret = ((SoapObject)envelope.bodyIn).getProperty(0).toString();//这里默认取返回信息（对象）中的第一个（下标0）信息
                Log.i("NFC", "LntCallWebService result = "+ret);
                return ret;

            } catch (Exception e) {  
                e.printStackTrace();  
            } 
          
        return null;
	}

}
