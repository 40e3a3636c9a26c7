package com.talberio.assistantwrite.ui.settings

import com.google.gson.reflect.TypeToken
import com.talberio.assistantwrite.bean.CustomField
import com.talberio.repository.model.Meta
import com.talberio.repository.model.ResponseMessage

/** Response type of the custom-field (field display permission) request. */
class CustomFieldResponseType :
    TypeToken<ResponseMessage<Meta<CustomField>>>()
