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
import androidx.compose.runtime.collectAsState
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

/**
 * Until the stream emits, an all-zero packet is shown, so the boxes read 0 and the plot's first
 * point is at y = 0.
 */
@Composable
fun LiveMonitoringScreen(tcpSocketManager: TcpSocketManager) {
    // Latest packet from the socket manager's data stream
    val currentData = tcpSocketManager.dataStream.collectAsState(initial = EmgDataPacket(0, 0, 0, 0, 0))

    // Each packet's raw, cleaned and envelope values are shown side by side; the plot below
    // carries only the cleaned ("centered") value.
    Column(modifier = Modifier.fillMaxSize().background(Color(0xFF05050A)).padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
            // Each box reads currentData.value, so a new packet recomposes this row and reruns the
            // chart's update block.
            MetricBox("RAW", currentData.value.raw.toString(), Color(0xFF007AFF))
            MetricBox("CLEANED", currentData.value.centered.toString(), Color(0xFFFFD60A))
            MetricBox("ENVELOPE", currentData.value.envelope.toString(), Color(0xFF34C759))
        }
        Spacer(modifier = Modifier.height(24.dp))
        
        // The factory runs once, when the view is first created, so the chart setup and its single
        // data set are built only then. Each new packet is handled in update instead.
        AndroidView(factory = { context -> 
            LineChart(context).apply {
                description.isEnabled = false
                // Touch, drag and scale are all off, so the user cannot pan away from the view
                // that moveViewToX sets after each sample.
                setTouchEnabled(false)
                setDragEnabled(false)
                setScaleEnabled(false)
                setDrawGridBackground(false)
                xAxis.position = XAxis.XAxisPosition.BOTTOM
                xAxis.setDrawGridLines(false)
                xAxis.textColor = Color.Gray.toArgb()
                axisLeft.textColor = Color.Gray.toArgb()
                axisRight.isEnabled = false
                val dataSet = LineDataSet(ArrayList(), "EMG Signal").apply {
                    color = Color.Yellow.toArgb()
                    setDrawCircles(false)
                    lineWidth = 2f
                }
                // update reads data set index 0, so this must stay the first data set added.
                data = LineData(dataSet)
            }
        }, modifier = Modifier.fillMaxWidth().weight(1f).background(Color(0xFF11111A)), update = { chart ->
            val data = chart.data ?: return@AndroidView
            // Append the latest cleaned sample and scroll to it
            val set = data.getDataSetByIndex(0)
            set.addEntry(Entry(set.entryCount.toFloat(), currentData.value.centered.toFloat()))
            data.notifyDataChanged()
            chart.notifyDataSetChanged()
            chart.setVisibleXRangeMaximum(500f) // Keep at most 500 points visible
            chart.moveViewToX(data.entryCount.toFloat())
        })
    }
}

@Composable
fun MetricBox(label: String, value: String, color: Color) {
    Column(modifier = Modifier) {
        Text(text = label, color = Color.Gray)
        Text(text = value, color = color, style = MaterialTheme.typography.headlineMedium)
    }
}
