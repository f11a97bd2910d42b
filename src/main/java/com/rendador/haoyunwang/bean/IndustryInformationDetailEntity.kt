/*
 * Pairs one article with its list of comments.
 */
package com.rendador.haoyunwang.bean

class IndustryInformationDetailEntity {
    var article: IndustryInformationEntity? = null
    var evaluate: List<IndustryInformationDetailCommentEntity>? = null
}
