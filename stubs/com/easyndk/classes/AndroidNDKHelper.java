// Stand-in for the EasyNDK bridge: no native side; each message to C++ is printed and kept.
package com.easyndk.classes;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class AndroidNDKHelper {
	public static Object receiver;
	public static final List<String> sent = new CopyOnWriteArrayList<String>();

	public static void SetNDKReciever(Object receiver) {
		AndroidNDKHelper.receiver = receiver;
	}

	public static void SendMessageWithParameters(String name, JSONObject prms) {
		System.out.println("to C++: " + name + " " + prms);
		sent.add(name + " " + prms);
	}
}
