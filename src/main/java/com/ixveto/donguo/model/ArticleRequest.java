/*
 * Request body naming one article by id; unlike most requests here it does not extend BaseRequest.
 */
package com.ixveto.donguo.model;

public class ArticleRequest {

	private String articleId;

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}
}
