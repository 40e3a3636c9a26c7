package com.talberio.repository.model

/** The "meta" wrapper around list/detail data. */
class Meta<T>(val meta: T)
