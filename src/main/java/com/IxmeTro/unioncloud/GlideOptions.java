package com.IxmeTro.unioncloud;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options that GlideRequests applies.
 */
public final class GlideOptions extends RequestOptions {
}
