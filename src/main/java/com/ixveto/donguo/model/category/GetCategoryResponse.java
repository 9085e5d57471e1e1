/*
 * Holds the category API reply: the BaseResponse fields plus the list of top-level categories kept
 * in data.
 */
package com.ixveto.donguo.model.category;

import com.ixveto.donguo.model.BaseResponse;

import java.util.List;

/**
 * Category目录api response
 *
 */
public class GetCategoryResponse extends BaseResponse {
  private List<MainCategory> data; //类目信息

  public List<MainCategory> getData() {
    return data;
  }

  public void setData(List<MainCategory> data) {
    this.data = data;
  }

}
