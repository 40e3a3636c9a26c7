package com.talberio.assistantwrite.ui.settings

import com.google.gson.reflect.TypeToken
import com.talberio.assistantwrite.bean.LogoStyle
import com.talberio.repository.model.Meta
import com.talberio.repository.model.ResponseMessage

/** Response type of the cover (logo) style request. */
class LogoStyleResponseType :
    TypeToken<ResponseMessage<Meta<List<LogoStyle>>>>()
