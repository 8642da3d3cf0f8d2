package com.evsanor.dravino.android.v3.featured.data.model

/**
 * The mastheads block of a featured publication. The featured model does not carry mastheads
 * (FeaturedPublicationDto.toModel leaves them out), so none of its keys is read.
 */
class FeaturedPublicationMastheadsDto
