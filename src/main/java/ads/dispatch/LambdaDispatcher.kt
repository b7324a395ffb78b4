/*
 * Routes one argument to one of many unrelated behaviours, chosen by an integer opcode fixed at
 * construction, and casts the stored target and the argument to whatever types that branch needs.
 * The behaviours include ad SDK wiring, persistent store teardown, cancellation, graphics layer
 * setup, drag-and-drop traversal, colour conversion and building border drawing for a cached draw
 * scope. Calls share no state of their own; each call reads and changes only its target and
 * argument. If the opcode and the target or argument types do not match, the call fails with
 * ClassCastException at the cast.
 */
package ads.dispatch

import adcallbacks.AdCallbacks
import adconfig.AdConfig
import adinfo.AdInfo
import ads_mobile_sdk.AdCallbackListener
import ads_mobile_sdk.AdConfigListener
import ads_mobile_sdk.AdInfoListener
import ads_mobile_sdk.AdManifest
import ads_mobile_sdk.CanOpenIntentsHandler
import ads_mobile_sdk.NativeAdLoader
import ads_mobile_sdk.NativeAdMapperAdapter
import ads_mobile_sdk.ResponseStateUpdater

import android.content.Intent
import android.view.View

import androidx.compose.ui.draw.ShadowGraphicsLayerElement

import animation.AnimationFrame
import animation.Vector4
import collections.CompactList
import collections.CompactMap
import collections.CompactSet
import colorspace.ColorSpaceSpec
import colorspace.ColorSpaces
import content.ContentNode
import content.ContentScope
import corners.CornerRadii
import datastore.CapturingLambda
import datastore.FileStoreConnection
import datastore.FinalState
import datastore.PersistentStore
import dragdrop.DropTargetNode
import drawcache.CacheScope
import drawscope.CanvasDrawingScope
import drawscope.DrawStyle
import drawscope.DrawingScope
import drawscope.FillStyle
import drawscope.StrokeStyle
import foundation.BorderCache
import foundation.BorderImageDraw
import foundation.BorderNode
import foundation.ClickableNode
import foundation.CombinedClickableNode
import foundation.ContentOnlyDraw
import foundation.RoundRectBorderDraw
import geometry.RoundedBounds
import geometry.Sizes
import graphics.BitmapConfig
import graphics.BitmapImage
import graphics.ColorValue
import graphics.GraphicsFactory
import graphics.LayerScope
import graphics.MutableLayerScope
import graphics.PathOutline
import graphics.PathShapes
import graphics.Paths
import graphics.RectOutline
import graphics.RoundedOutline
import graphics.SimpleLayerSpec
import graphics.SolidFill
import graphics.TintFilter
import graphicslayer.LayerProperties
import layers.RenderLayer
import radius.CornerRadiusFactory
import shapes.RoundRects
import sizes.SizeFactory
import storage.StorageOwner
import tasks.PendingTask
import transform.CanvasTransform
import tree.LayoutTreeNode
import tree.NodeTraversal
import tree.TraverseAction
import ui.BrushDrawLambda
import ui.SizeTracker
import units.DpValues
import units.IntPair
import units.ScreenDensity

import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.google.common.util.concurrent.ListenableFuture

import java.io.File

import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import kotlin.math.min

import org.chromium.net.UrlRequest

/**
 * Both fields are public JVM fields. Any opcode not listed in invoke, including negative values,
 * falls into the final else branch, which expects a CombinedClickableNode target.
 */
class LambdaDispatcher(
    @JvmField val target: Any,
    @JvmField val opcode: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Side-effect branches yield Unit. Branches that use an explicit return leave invoke
        // directly with their value, which has the same effect as yielding it.
        return when (opcode) {
            // Each call replaces the loader's adapter with a new one that wraps the given mapper.
            10 -> { val mapper = p1 as UnifiedNativeAdMapper; (target as NativeAdLoader).nativeAdAdapter = NativeAdMapperAdapter(mapper); Unit }
            // As a completion handler, a non-null throwable is published to the cache as a
            // FinalState. The connection is closed only if its lazy value was already initialized,
            // so completion never creates a connection just to close it. A null throwable only
            // triggers the close.
            2 -> { val t = p1 as Throwable?; val store = target as PersistentStore; if (t != null) { store.cache.publish(FinalState(t)) }; if (store.connection.isInitialized()) { store.connection.value.close() }; Unit }
            // Creates a new connection for the given file with the owner's current config on every
            // call.
            3 -> { val f = p1 as File; return FileStoreConnection((target as StorageOwner).config(), f) }
            // The frame's state value must be a Number; it is converted to Float before it is
            // pushed into the holder.
            1 -> { val f = (((p1 as AnimationFrame).valueState.value as Number).toFloat()); (target as FloatValueHolder).updateValue(f); Unit }
            // Flags are 0. On any parse exception a warning is logged and null is returned, so
            // callers must handle a null Intent.
            6 -> { val s = p1 as String; return try { Intent.parseUri(s, 0) } catch (e: Exception) { (target as CanOpenIntentsHandler).logger.warn("Invalid intent Uri for canOpenIntents gmsg", e); null } }
            7 -> {
                // The pool is looked up by the enum name of the ad format. The manifest is rebuilt
                // through nested builders, from the list up to the pool and then the manifest.
                val manifest = p1 as AdManifest; val updater = target as ResponseStateUpdater; val poolKey = updater.adFormat.name
                // If the pool is missing, the original manifest is returned unchanged at the end.
                val pool = manifest.getPoolsMap().get(poolKey)
                if (pool != null) {
                    // If the response list is missing under listKey, the manifest is also returned
                    // unchanged.
                    val responseList = pool.getAdResponseListsMap().get(updater.listKey)
                    if (responseList != null) {
                        val manifestBuilder = manifest.toBuilder()
                        val poolBuilder = pool.toBuilder()
                        val listBuilder = responseList.toBuilder()
                        val entries = listBuilder.getResponsesList()
                        // Responses in state 3 are moved to state 2
                        entries.forEachIndexed { idx, response ->
                            if (response.getId() == updater.responseId && response.getStateValue() == 3) {
                                // Every entry that matches both the id and state 3 is changed, not
                                // only the first. For example, with entries a(3), b(3), a(1) and
                                // responseId a, only index 0 changes.
                                val responseBuilder = response.toBuilder()
                                responseBuilder.setStateValue(2)
                                val updated = responseBuilder.build()
                                // copyOnWrite gives the builder its own instance before index idx
                                // is overwritten, so the original responseList is not modified.
                                listBuilder.copyOnWrite()
                                listBuilder.instance.setResponses(idx, updated)
                            }
                        }
                        // The list and the pool are written back under their original keys. When
                        // no entry matched, a new manifest equal to the input is still built and
                        // returned.
                        poolBuilder.putAdResponseLists(updater.listKey, listBuilder.build())
                        manifestBuilder.putPools(poolKey, poolBuilder.build())
                        return manifestBuilder.build()
                    }
                }
                return manifest
            }
            // Drop-target traversal visitor. A detached node skips its subtree. For an attached
            // node, the active child is first visited by a new visitor with the same target and
            // opcode, and its descendants are traversed only if that visit returns
            // ContinueTraversal.
            15 -> {
                val dropNode = p1 as DropTargetNode
                if (!dropNode.node.isAttached) { return TraverseAction.SkipSubtreeAndContinueTraversal }
                val child = dropNode.activeChild
                if (child != null) {
                    val visitor = LambdaDispatcher(target as CanvasTransform, 15)
                    if (visitor.invoke(child) == TraverseAction.ContinueTraversal) {
                        NodeTraversal.traverseDescendants(child, visitor)
                    }
                }
                // Both links are cleared after the child has been handled, whether or not a child
                // existed.
                dropNode.activeChild = null; dropNode.currentTarget = null
                TraverseAction.ContinueTraversal
            }
            // An element that is the map itself prints as "(this)", so a self-referencing map does
            // not recurse forever. A null element prints as "null".
            21 -> { return if (p1 === (target as CompactMap)) "(this)" else p1.toString() }
            // Equality uses p1's equals; a null argument gives false because the target is
            // non-null.
            24 -> { return p1 == target }
            19 -> {
                val scope = p1 as DrawingScope; val layer = target as RenderLayer; val clipPath = layer.outlinePath
                // Clipping happens only when all three hold: clip is on, path clipping is enabled
                // and an outline path exists. Otherwise the content is drawn without a clip.
                if (layer.clip && layer.pathClipEnabled && clipPath != null) {
                    val context = scope.currentDrawContext()
                    val previousSize = context.getSize()
                    // Restoring in finally undoes the clip and the context size even if
                    // drawContent throws.
                    context.getCanvas().save()
                    try {
                        context.getCanvas().clipPath(clipPath, 1)
                        layer.drawContent(scope)
                    } finally {
                        context.getCanvas().restore()
                        context.setSize(previousSize)
                    }
                } else { layer.drawContent(scope) }
                Unit
            }
            // Same self-reference guard as the map branch, for a set.
            22 -> { return if (p1 === (target as CompactSet)) "(this)" else p1.toString() }
            // Adds the drag delta to the current value; for example, current 10 and delta -2.5
            // give 7.5.
            0 -> { val delta = p1 as Number; val holder = (target as ValueDragScope).holder; holder.updateValue(holder.valueState.currentValue() + delta.toFloat()); Unit }
            // Applies a fixed spec: translation, rotations and render effect are reset, and the
            // other values are copied from the spec.
            18 -> {
                val scope = p1 as LayerScope; val spec = target as SimpleLayerSpec
                val mutableScope = scope as MutableLayerScope
                mutableScope.setScaleX(spec.scaleX); mutableScope.setScaleY(spec.scaleY); mutableScope.setAlpha(spec.alpha)
                mutableScope.setTranslationX(0.0f); mutableScope.setTranslationY(0.0f)
                mutableScope.setShadowElevation(spec.shadowElevation)
                mutableScope.setRotationX(0.0f); mutableScope.setRotationY(0.0f); mutableScope.setRotationZ(0.0f)
                val cameraDistance = spec.cameraDistance
                // Camera distance is written directly and marks its bit in mutatedFields only when
                // the value differs, so an unchanged value does not mark the scope as mutated.
                if (mutableScope.cameraDistanceValue != cameraDistance) { mutableScope.mutatedFields = mutableScope.mutatedFields or 0x800; mutableScope.cameraDistanceValue = cameraDistance }
                mutableScope.setTransformOrigin(spec.transformOrigin)
                mutableScope.setShape(spec.shape); mutableScope.setClip(spec.clip); mutableScope.setRenderEffect(null)
                mutableScope.setAmbientShadowColor(spec.ambientShadowColor); mutableScope.setSpotShadowColor(spec.spotShadowColor)
                val compositingStrategy = spec.compositingStrategy
                // Compositing strategy follows the same compare-then-mark pattern with its own
                // bit.
                if (mutableScope.compositingStrategyValue != compositingStrategy) { mutableScope.mutatedFields = mutableScope.mutatedFields or 0x80000; mutableScope.compositingStrategyValue = compositingStrategy }
                Unit
            }
            // Ignores the argument and cancels the task.
            9 -> { (target as PendingTask).cancel(); Unit }
            // Ignores the argument and cancels the request.
            8 -> { (target as UrlRequest).cancel(); Unit }
            26 -> {
                val vector = p1 as Vector4
                // v2 is clamped to [0, 1], v3 and v4 to [-0.5, 0.5], and v1 to [0, 1]. For
                // example, v1=1.2, v2=0.5, v3=-0.7, v4=0.1 gives x=0.5, y=-0.5, z=0.1, w=1.0.
                val x = (if (vector.v2 < 0.0f) 0.0f else if (vector.v2 > 1.0f) 1.0f else vector.v2)
                val y = (if (vector.v3 < -0.5f) -0.5f else if (vector.v3 > 0.5f) 0.5f else vector.v3)
                val z = (if (vector.v4 < -0.5f) -0.5f else if (vector.v4 > 0.5f) 0.5f else vector.v4)
                val w = (if (vector.v1 < 0.0f) 0.0f else if (vector.v1 > 1.0f) 1.0f else vector.v1)
                // The clamped values form an OKLAB colour, which is converted into the target
                // colour space.
                return ColorValue(ColorValue.convert(GraphicsFactory.color(x, y, z, w, ColorSpaces.OKLAB), target as ColorSpaceSpec))
            }
            // cancel(false) does not interrupt a task that is already running.
            12 -> { (target as ListenableFuture<*>).cancel(false); Unit }
            // Pushes the given density into the layout node.
            14 -> { val density = p1 as ScreenDensity; (target as LayoutTreeNode).setDensity(density); Unit }
            13 -> {
                val entry = p1 as Map.Entry<*, *>; val names = target as Collection<*>
                val value = entry.value as View
                // Filter predicate: true when the entry's View has a transitionName contained in
                // the target collection. The entry value must be a View.
                return names.contains(value.transitionName)
            }
            4 -> {
                val info = p1 as AdInfo; val listener = target as AdInfoListener
                val store = listener.services.eventStore()
                // Locking on the store itself serialises this update with any other code that
                // synchronises on the same store.
                synchronized(store) { store.onAdInfo(info) }
                Unit
            }
            11 -> {
                val callbacks = p1 as AdCallbacks; val listener = target as AdCallbackListener
                val store = listener.services.eventStore()
                // The same callbacks object is registered as both load and show callback, in that
                // order, under one lock.
                synchronized(store) { store.addLoadCallback(callbacks); store.addShowCallback(callbacks) }
                Unit
            }
            5 -> {
                val config = p1 as AdConfig; val listener = target as AdConfigListener
                val store = listener.services.eventStore()
                // The config is stored before onAdConfig runs, so the handler can read it from the
                // store.
                synchronized(store) { store.adConfig = config; store.onAdConfig(config) }
                Unit
            }
            // A NaN property means unset; only properties that are set are written to the scope.
            16 -> {
                val scope = p1 as LayerScope; val properties = target as LayerProperties
                val mutableScope = scope as MutableLayerScope
                // If either pivot is set, the other defaults to 0.5; for example, pivotX=0.2 with
                // pivotY NaN gives origin (0.2, 0.5).
                if (!properties.pivotX.isNaN() || !properties.pivotY.isNaN()) {
                    val x = if (properties.pivotX.isNaN()) 0.5f else properties.pivotX
                    val y = if (properties.pivotY.isNaN()) 0.5f else properties.pivotY
                    val transformOrigin = GraphicsFactory.transformOrigin(x, y)
                    mutableScope.setTransformOrigin(transformOrigin)
                }
                if (!properties.rotationX.isNaN()) { mutableScope.setRotationX(properties.rotationX) }
                if (!properties.rotationY.isNaN()) { mutableScope.setRotationY(properties.rotationY) }
                if (!properties.rotationZ.isNaN()) { mutableScope.setRotationZ(properties.rotationZ) }
                if (!properties.translationX.isNaN()) { mutableScope.setTranslationX(properties.translationX) }
                if (!properties.translationY.isNaN()) { mutableScope.setTranslationY(properties.translationY) }
                if (!properties.shadowElevation.isNaN()) { mutableScope.setShadowElevation(properties.shadowElevation) }
                // Scale follows the same rule with a default of 1.0; scaleY=2 with scaleX NaN
                // gives (1.0, 2.0).
                if (!properties.scaleX.isNaN() || !properties.scaleY.isNaN()) {
                    val scaleX = if (properties.scaleX.isNaN()) 1.0f else properties.scaleX
                    val scaleY = if (properties.scaleY.isNaN()) 1.0f else properties.scaleY
                    mutableScope.setScaleX(scaleX); mutableScope.setScaleY(scaleY)
                }
                if (!properties.alpha.isNaN()) { mutableScope.setAlpha(properties.alpha) }
                Unit
            }
            17 -> {
                val scope = p1 as LayerScope; val element = target as ShadowGraphicsLayerElement
                val mutableScope = scope as MutableLayerScope
                // Elevation is multiplied by the scope's density, so 4 with density 2.5 becomes
                // 10.
                mutableScope.setShadowElevation(mutableScope.graphicsDensity.getDensity() * element.elevation); mutableScope.setShape(element.shape); mutableScope.setClip(element.clip); mutableScope.setAmbientShadowColor(element.ambientColor); mutableScope.setSpotShadowColor(element.spotColor)
                Unit
            }
            20 -> { return if (p1 === (target as CompactList)) "(this)" else p1.toString() }
            23 -> {
                val scope = p1 as ContentScope; val contentNode = target as ContentNode
                // The node's own handling runs first; the optional onContent callback is then
                // invoked with the same scope.
                contentNode.handleContent(scope)
                val callback = contentNode.onContent
                if (callback != null) { callback.invoke(scope) }
                Unit
            }
            28 -> {
                val clickable = target as ClickableNode
                // The argument is ignored; the click fires only while the node is enabled.
                if (clickable.enabled) { clickable.onClick.invoke() }
                Unit
            }
            27 -> {
                val cacheScope = p1 as CacheScope; val borderNode = target as BorderNode
                val borderStroke = borderNode.width
                // A border is built only when density times width is non-negative and the smaller
                // side of the size is positive. Otherwise only the content is drawn.
                if (cacheScope.getDensity() * borderStroke >= 0.0f && Sizes.minDimension(cacheScope.cacheParams.size()) > 0.0f) {
                    var strokeWidth = 1.0f
                    // A width equal to 0 dp becomes a 1-pixel stroke; any other width is density
                    // times width, rounded up.
                    if (!DpValues.areEqual(borderNode.width, 0.0f)) {
                        strokeWidth = ceil(cacheScope.getDensity() * borderNode.width)
                    }
                    val minDimension = Sizes.minDimension(cacheScope.cacheParams.size())
                    // The stroke is capped at half the smaller side, rounded up. Example: density
                    // 2.75 and width 1.5 give 5; with a 100x8 size the cap is 4, so strokeWidthPx
                    // is 4, halfStroke is 2, insetSize is 96x4 and doubleStroke is 8.
                    val strokeWidthPx = min(strokeWidth, ceil(minDimension / 2f))
                    val halfStroke = strokeWidthPx / 2f
                    val insetOffset = CornerRadiusFactory.of(halfStroke, halfStroke)
                    val insetSize = SizeFactory.size(Sizes.width(cacheScope.cacheParams.size()) - strokeWidthPx, Sizes.height(cacheScope.cacheParams.size()) - strokeWidthPx)
                    val doubleStroke = strokeWidthPx * 2f
                    // A stroke covering the whole shape is drawn as a fill
                    val fillArea = doubleStroke > Sizes.minDimension(cacheScope.cacheParams.size())
                    // Three outline kinds are handled: path, rounded and rect. Any other kind
                    // throws at the rect branch.
                    val outline = borderNode.shape.createOutline(cacheScope.cacheParams.size(), cacheScope.cacheParams.getLayoutDirection(), cacheScope)
                    if (outline is PathOutline) {
                        val brush = borderNode.brush
                        if (fillArea) {
                            // In the fill case the outline path and brush are captured for drawing
                            // with the content.
                            cacheScope.onDrawWithContent(CapturingLambda(19, outline, brush))
                        } else {
                            val tint: TintFilter?
                            val config: Int
                            // A solid brush gets a tint filter with its colour and bitmap config
                            // 1. Any other brush gets config 0 and no tint.
                            if (brush is SolidFill) {
                                tint = TintFilter(brush.color, 5)
                                config = 1
                            } else {
                                config = 0
                                tint = null
                            }
                            val pathBounds = outline.path.bounds()
                            // The cached path is reused across calls; reset clears its previous
                            // contents before the bounding rect and the outline are combined into
                            // it.
                            if (borderNode.cache == null) { borderNode.cache = BorderCache() }
                            val cache = borderNode.cache!!
                            var borderPath = cache.path
                            if (borderPath == null) { borderPath = Paths.create(); cache.path = borderPath }
                            borderPath.reset()
                            PathShapes.addRect(borderPath, pathBounds)
                            borderPath.combine(borderPath, outline.path, 0)
                            val imageRef = Ref.ObjectRef<BitmapImage>()
                            val left = pathBounds.left
                            val top = pathBounds.top
                            // Bounds are rounded up to whole pixels. The packed value holds the
                            // width in its high 32 bits and the height in its low 32 bits, as
                            // unpacked at the bitmap creation below.
                            val boundsSize = SizeFactory.intSize(ceil(pathBounds.right - left).toInt(), ceil(pathBounds.bottom - top).toInt())
                            val imageCache = borderNode.cache!!
                            var image = imageCache.image
                            var canvas = imageCache.canvas
                            val currentConfig = if (image != null) BitmapConfig(image.configValue()) else null
                            // Config 0 can hold any content; otherwise the config has to match
                            val configMatches: Boolean
                            if (currentConfig == null || currentConfig.value != 0) {
                                val existingConfig = if (image != null) BitmapConfig(image.configValue()) else null
                                configMatches = existingConfig != null && config == existingConfig.value
                            } else {
                                configMatches = true
                            }
                            // A new bitmap and canvas are made when either is missing, when the
                            // layout size exceeds the bitmap in width or height, or when the
                            // configs do not match. Otherwise the existing, possibly larger,
                            // bitmap is reused.
                            if (image == null || canvas == null || Sizes.width(cacheScope.cacheParams.size()) > image.bitmap.width || Sizes.height(cacheScope.cacheParams.size()) > image.bitmap.height || !configMatches) {
                                image = GraphicsFactory.createImageBitmap((boundsSize shr 32).toInt(), (boundsSize and 0xffffffffL).toInt(), config)
                                imageCache.image = image
                                canvas = GraphicsFactory.createCanvas(image)
                                imageCache.canvas = canvas
                            }
                            var drawScope = imageCache.drawScope
                            if (drawScope == null) { drawScope = CanvasDrawingScope(); imageCache.drawScope = drawScope }
                            val drawSize = SizeFactory.toSize(boundsSize)
                            val layoutDirection = cacheScope.cacheParams.getLayoutDirection()
                            // The shared draw scope's parameters are saved here and restored after
                            // drawing, so it does not keep pointing at this canvas, size or
                            // density.
                            val params = drawScope.drawParams
                            val previousDensity = params.density
                            val previousDirection = params.layoutDirection
                            val previousCanvas = params.canvas
                            val previousSize = params.size
                            params.density = cacheScope
                            params.layoutDirection = layoutDirection
                            params.canvas = canvas
                            params.size = drawSize
                            canvas.save()
                            // The bitmap area is cleared to transparent before the border is
                            // drawn.
                            DrawingScope.drawRectWithDefaults(drawScope, ColorValue.TRANSPARENT, drawSize, 58)
                            val dx = -left
                            val dy = -top
                            val context = drawScope.drawContext
                            // Translating by the negated bounds origin maps the path's top-left
                            // corner to the bitmap origin; the finally block undoes this.
                            context.transform.translate(dx, dy)
                            try {
                                val outlinePath = outline.path
                                // The outline is stroked at twice strokeWidthPx, centred on the
                                // outline, so each side of it covers strokeWidthPx.
                                val stroke = StrokeStyle(doubleStroke, 0.0f, 0, 0, 30)
                                val scope: DrawingScope = drawScope
                                DrawingScope.drawPathWithDefaults(scope, outlinePath, brush, 0.0f, stroke, 52)
                                // Scale factors grow the drawing by one pixel in each dimension
                                // about the centre; for example, a width of 200 gives 201/200 =
                                // 1.005.
                                val scaleX = (Sizes.width(scope.size()) + 1f) / Sizes.width(scope.size())
                                val scaleY = (Sizes.height(scope.size()) + 1f) / Sizes.height(scope.size())
                                val pivot = scope.center()
                                val savedSize = context.getSize()
                                context.getCanvas().save()
                                try {
                                    context.transform.scale(scaleX, scaleY, pivot)
                                    DrawingScope.drawPathWithDefaults(scope, borderPath, brush, 0.0f, null, 28)
                                } finally {
                                    context.getCanvas().restore()
                                    context.setSize(savedSize)
                                }
                            } finally {
                                context.transform.translate(-dx, -dy)
                            }
                            canvas.restore()
                            params.density = previousDensity
                            params.layoutDirection = previousDirection
                            params.canvas = previousCanvas
                            params.size = previousSize
                            // The image is placed in the ref only after it has been fully drawn;
                            // the draw lambda reads it from there.
                            image.bitmap.prepareToDraw()
                            imageRef.element = image
                            cacheScope.onDrawWithContent(BorderImageDraw(pathBounds, imageRef, boundsSize, tint))
                        }
                    } else if (outline is RoundedOutline) {
                        val brush = borderNode.brush
                        val isSimple = RoundRects.isSimple(outline.roundRect)
                        val roundRect = outline.roundRect
                        // A simple rounded rect is drawn from the top-left radius alone, using the
                        // precomputed inset and stroke values.
                        if (isSimple) {
                            val stroke = StrokeStyle(strokeWidthPx, 0.0f, 0, 0, 30)
                            cacheScope.onDrawWithContent(RoundRectBorderDraw(fillArea, brush, roundRect.topLeftRadius, halfStroke, strokeWidthPx, insetOffset, insetSize, stroke))
                        } else {
                            if (borderNode.cache == null) { borderNode.cache = BorderCache() }
                            val cache = borderNode.cache!!
                            var borderPath = cache.path
                            if (borderPath == null) { borderPath = Paths.create(); cache.path = borderPath }
                            borderPath.reset()
                            PathShapes.addRoundRect(borderPath, roundRect)
                            // In the fill case only the outer rounded rect is used. Otherwise an
                            // inner rounded rect inset by strokeWidthPx, with each corner radius
                            // inset, is combined with it.
                            if (!fillArea) {
                                val innerPath = Paths.create()
                                // Example: a 100x40 rect with stroke 4 gives the inner bounds (4,
                                // 4, 96, 36).
                                val innerRight = roundRect.width() - strokeWidthPx
                                val innerBottom = roundRect.height() - strokeWidthPx
                                val topLeft = CornerRadii.inset(strokeWidthPx, roundRect.topLeftRadius)
                                val topRight = CornerRadii.inset(strokeWidthPx, roundRect.topRightRadius)
                                val bottomLeft = CornerRadii.inset(strokeWidthPx, roundRect.bottomLeftRadius)
                                val bottomRight = CornerRadii.inset(strokeWidthPx, roundRect.bottomRightRadius)
                                PathShapes.addRoundRect(innerPath, RoundedBounds(strokeWidthPx, strokeWidthPx, innerRight, innerBottom, topLeft, topRight, bottomRight, bottomLeft))
                                borderPath.combine(borderPath, innerPath, 0)
                            }
                            cacheScope.onDrawWithContent(CapturingLambda(20, borderPath, brush))
                        }
                    } else {
                        if (outline !is RectOutline) { throw NoWhenBranchMatchedException() }
                        val brush = borderNode.brush
                        // A fill covers the whole size from the origin. A stroke starts half a
                        // stroke in and is one full stroke smaller, so it stays inside the bounds;
                        // 100x8 with stroke 4 gives offset (2, 2) and size 96x4.
                        val topLeft = if (fillArea) 0L else insetOffset
                        val drawSize = if (fillArea) cacheScope.cacheParams.size() else insetSize
                        val style: DrawStyle = if (fillArea) FillStyle.DEFAULT else StrokeStyle(strokeWidthPx, 0.0f, 0, 0, 30)
                        cacheScope.onDrawWithContent(BrushDrawLambda(brush, topLeft, drawSize, style, 1))
                    }
                } else {
                    // Used when there is no usable size or width; only the content is drawn.
                    cacheScope.onDrawWithContent(ContentOnlyDraw.DRAW_CONTENT)
                }
            }
            25 -> {
                val state = (target as SizeTracker).sizeStates.find(p1)
                // A key with no state yields a packed value of 0.
                val value = if (state != null) (state.value as IntPair).packed else 0L
                return IntPair(value)
            }
            else -> {
                // Catch-all for every opcode not listed above; the argument is ignored and the
                // click fires only while enabled.
                val clickable = target as CombinedClickableNode
                if (clickable.enabled) { clickable.onClick.invoke() }
                Unit
            }
        }
    }
}
