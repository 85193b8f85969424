/*
 * Holds one acceptance report for a transformer: an id, two user opinion texts, two signature
 * strings and a list of acceptance checklist entries. toString prints the scalar fields and at
 * most the first ten list entries, so a large list cannot flood the output.
 */
package com.garlarel.westernelectric.entity;

import java.util.List;

/**
 * 主变产生的验收报告product对象
 * @title:TransformerAcceptance
 *
 */
public class TransformerAcceptance {
	/**
	 * 主鍵ID
	 */
	private String id;
	/**
	 * 用户意见1
	 */
	private String userOpinionOne;
	/**
	 * 用户意见2
	 */
	private String userOpinionTwo;
	/**
	 * 用戶意見1(附表的) 签名
	 */
	private String userAutograph;
	/**
	 * 人员(附表1 的) 签名
	 */
	private String personAutograph;
	/**
	 * 主变验收清单表
	 */
	private List<ArrivalsListInfoList> arrivalsListInfoList;
	
	/**
	 * All fields start null, including the list, a case toString handles.
	 */
	public TransformerAcceptance() {}
	
	/**
	 * Stores the list reference without copying, so the caller and this report share one list.
	 */
	public TransformerAcceptance(String id, String userOpinionOne,
			String userOpinionTwo, String userAutograph,
			String personAutograph, List<ArrivalsListInfoList> arrivalsListInfoList) {
		this.id = id;
		this.userOpinionOne = userOpinionOne;
		this.userOpinionTwo = userOpinionTwo;
		this.userAutograph = userAutograph;
		this.personAutograph = personAutograph;
		this.arrivalsListInfoList = arrivalsListInfoList;
	}
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUserOpinionOne() {
		return userOpinionOne;
	}
	public void setUserOpinionOne(String userOpinionOne) {
		this.userOpinionOne = userOpinionOne;
	}
	public String getUserOpinionTwo() {
		return userOpinionTwo;
	}
	public void setUserOpinionTwo(String userOpinionTwo) {
		this.userOpinionTwo = userOpinionTwo;
	}
	public String getUserAutograph() {
		return userAutograph;
	}
	public void setUserAutograph(String userAutograph) {
		this.userAutograph = userAutograph;
	}
	public String getPersonAutograph() {
		return personAutograph;
	}
	public void setPersonAutograph(String personAutograph) {
		this.personAutograph = personAutograph;
	}
	public List<ArrivalsListInfoList> getArrivalsListInfoList() {
		return arrivalsListInfoList;
	}
	public void setArrivalsListInfoList(List<ArrivalsListInfoList> arrivalsListInfoList) {
		this.arrivalsListInfoList = arrivalsListInfoList;
	}


	/**
	 * The null check avoids calling size on a missing list and prints null instead. Math.min caps
	 * the view so subList never gets an end index beyond size. A list of 25 entries prints entries
	 * 0 to 9; a list of 3 gives min(3, 10) = 3 and prints all three; an empty list prints []. Each
	 * element's own toString decides how its entry looks.
	 */
	@Override
	public String toString() {
		return "TransformerAcceptance [id=" + id + ", userOpinionOne="
				+ userOpinionOne + ", userOpinionTwo=" + userOpinionTwo
				+ ", userAutograph=" + userAutograph + ", personAutograph=" + personAutograph
				+ ", arrivalsListInfoList=" + (arrivalsListInfoList!=null?arrivalsListInfoList.subList(0, Math.min(arrivalsListInfoList.size(), 10)):null) + "]";
	}

	
	
	
	
}
