/*
 * Shows a live EMG view: three numeric boxes for the latest packet's raw, centered and envelope
 * values, above a scrolling line chart of the centered values. The socket manager's dataStream is
 * read two ways: collectAsState feeds the boxes, while a LaunchedEffect collector queues each
 * packet and increments a counter. The chart's update block reads that counter, so each increment
 * reruns it, and it then drains the queue into the chart's single data set. The factory has to
 * build that data set first, because update returns early while the chart has no data.
 */
package com.jalnetix.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.jalnetix.connection.EmgDataPacket
import com.jalnetix.connection.TcpSocketManager
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Until the stream emits, an all-zero packet is shown, so the boxes read 0; the plot starts with
 * the first packet received.
 */
@Composable
fun LiveMonitoringScreen(tcpSocketManager: TcpSocketManager) {
    // Latest packet from the socket manager's data stream
    val currentData = tcpSocketManager.dataStream.collectAsState(initial = EmgDataPacket(0, 0, 0, 0, 0))
    // Every packet the stream sends waits here for the plot, in order, equal ones too; the
    // placeholder above is not among them.
    val pending = remember { ConcurrentLinkedQueue<EmgDataPacket>() }
    // A Compose state rather than a plain counter, so that reading it in the chart's update block
    // ties chart refreshes to packet arrivals; its value only gates draining once it is above
    // zero.
    var received by remember { mutableStateOf(0L) }
    // Keyed on tcpSocketManager, so passing a different manager restarts the collector, while the
    // queue, remembered without a key, keeps any packets not yet plotted.
    LaunchedEffect(tcpSocketManager) { tcpSocketManager.dataStream.collect { pending.add(it); received++ } }

    // Lays out the screen on a dark background with 16dp padding, with its content stacked from
    // the top-left.
    Column(modifier = Modifier.fillMaxSize().background(Color(0xFF05050A)).padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
            // Each box shows its field as plain integer text through toString.
            MetricBox("RAW", currentData.value.raw.toString(), Color(0xFF007AFF))
            MetricBox("CLEANED", currentData.value.centered.toString(), Color(0xFFFFD60A))
            MetricBox("ENVELOPE", currentData.value.envelope.toString(), Color(0xFF34C759))
        }
        Spacer(modifier = Modifier.height(24.dp))
        
        // The factory runs when the view is created; it builds a chart that cannot be touched,
        // dragged or scaled, with the x axis at the bottom and no right axis. The chart's weight
        // of 1f gives it the height left below the boxes.
        AndroidView(factory = { context -> 
            LineChart(context).apply {
                description.isEnabled = false
                setTouchEnabled(false)
                setDragEnabled(false)
                setScaleEnabled(false)
                setDrawGridBackground(false)
                xAxis.position = XAxis.XAxisPosition.BOTTOM
                xAxis.setDrawGridLines(false)
                xAxis.textColor = Color.Gray.toArgb()
                axisLeft.textColor = Color.Gray.toArgb()
                axisRight.isEnabled = false
                // This is the only data set, so update can fetch it by index 0.
                val dataSet = LineDataSet(ArrayList(), "EMG Signal").apply {
                    color = Color.Yellow.toArgb()
                    setDrawCircles(false)
                    lineWidth = 2f
                }
                data = LineData(dataSet)
            }
        }, modifier = Modifier.fillMaxWidth().weight(1f).background(Color(0xFF11111A)), update = { chart ->
            val data = chart.data ?: return@AndroidView
            // Reading received reruns this block for each packet: the cleaned samples that
            // arrived since the last run are appended and scrolled to.
            val set = data.getDataSetByIndex(0)
            if (received > 0) while (true) {
                // Polling removes each packet as it is read, so every queued packet is plotted
                // once, and the loop ends when the queue is empty.
                val packet = pending.poll() ?: break
                // New points continue from the last x: after an entry at x=499 the next is 500,
                // and the very first is 0. Removing old points does not reset x, so the window
                // scrolls forward instead of restarting.
                val x = if (set.entryCount == 0) 0f else set.getEntryForIndex(set.entryCount - 1).x + 1f
                set.addEntry(Entry(x, packet.centered.toFloat()))
                // Only the 500 points that can show are kept.
                if (set.entryCount > 500) set.removeFirst()
            }
            data.notifyDataChanged()
            chart.notifyDataSetChanged()
            chart.setVisibleXRangeMaximum(500f) // Keep at most 500 points visible
            chart.moveViewToX(data.xMax)
        })
    }
}

/**
 * Shows a gray label above its value, drawn in the given color at headline size.
 */
@Composable
fun MetricBox(label: String, value: String, color: Color) {
    Column(modifier = Modifier) {
        Text(text = label, color = Color.Gray)
        Text(text = value, color = color, style = MaterialTheme.typography.headlineMedium)
    }
}
