// Stand-in for Retrofit's HTTP error under the name the code uses: thrown by the API client for a non-2xx answer.
package http

import java.io.IOException

class HttpError(@JvmField val code: Int, message: String) : IOException(message)
