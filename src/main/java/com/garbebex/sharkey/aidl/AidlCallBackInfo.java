/*
 * Pairs a client package name with the AidlInterfacePro that serves it, as a mutable holder with
 * getters and setters; the no-argument constructor leaves both fields null until they are set.
 */
package com.garbebex.sharkey.aidl;

public class AidlCallBackInfo
{
	
	private String clientPackageName;
	
	private AidlInterfacePro aidlInterfacePro;
	
	public AidlCallBackInfo()
	{
		
	}
	
	public AidlCallBackInfo(String packageName, AidlInterfacePro aidlInterfacePro)
	{
		this.clientPackageName = packageName;
		this.aidlInterfacePro = aidlInterfacePro;
	}
	
	/**
	 * @return 返回 clientPackageName
	 */
	public String getClientPackageName()
	{
		return clientPackageName;
	}


	/**
	 * @param 对clientPackageName进行赋值
	 */
	public void setClientPackageName(String clientPackageName)
	{
		this.clientPackageName = clientPackageName;
	}


	/**
	 * @return 返回 aidlInterfacePro
	 */
	public AidlInterfacePro getAidlInterfacePro()
	{
		return aidlInterfacePro;
	}
	/**
	 * @param 对aidlInterfacePro进行赋值
	 */
	public void setAidlInterfacePro(AidlInterfacePro aidlInterfacePro)
	{
		this.aidlInterfacePro = aidlInterfacePro;
	}
	
}
