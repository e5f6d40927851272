/*
 * Turns ad SDK results into YATAdInfo: create keeps only the key, and createFail adds the error's
 * code and description, or nulls when there is no error.
 */
package com.talrevo.luck.mode

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError

class YATAdInfoFactory {
    companion object {
        fun create(key: String, info: ATAdInfo?): YATAdInfo = YATAdInfo(key)

        fun createFail(key: String, error: AdError?): YATAdInfo = YATAdInfo(key, error?.code, error?.desc)
    }
}
