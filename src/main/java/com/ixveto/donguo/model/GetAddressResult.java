/*
 * Serializable wrapper around a list of MyAddress; Java serialization of it also needs the list
 * and each element to be serializable.
 */
package com.ixveto.donguo.model;

import java.io.Serializable;
import java.util.List;

public class GetAddressResult implements Serializable {
	
	private List<MyAddress> custDelivers;

	public List<MyAddress> getCustDelivers() {
		return custDelivers;
	}

	public void setCustDelivers(List<MyAddress> custDelivers) {
		this.custDelivers = custDelivers;
	}


	
}
