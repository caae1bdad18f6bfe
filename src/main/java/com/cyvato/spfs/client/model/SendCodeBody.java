package com.cyvato.spfs.client.model;

import io.swagger.annotations.ApiModel;

/**
 * SendCodeBody
 */
@ApiModel(description = "")
public class SendCodeBody {
}
