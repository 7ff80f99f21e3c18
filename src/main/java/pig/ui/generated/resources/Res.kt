/*
 * Resolves paths given relative to the package's resource root, for reading bytes or getting a
 * URI; the empty nested objects serve as receivers for resource extension properties such as
 * Res.font.georgia_bold.
 */
package pig.ui.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.readResourceBytes
import org.jetbrains.compose.resources.getResourceUri

@OptIn(InternalResourceApi::class)
internal object Res {
  suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/pig.ui.generated.resources/" + path)

  fun getUri(path: String): String =
      getResourceUri("composeResources/pig.ui.generated.resources/" + path)

  object drawable

  object string

  object array

  object plurals

  object font
}
