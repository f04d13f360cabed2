/*
 * Runs the EM and k-means example programs through their main methods and checks what they print.
 * Before each test, System.out is redirected into an in-memory UTF-8 buffer, and the original
 * stream is restored afterwards, so each test sees only its own example's output. Each test finds
 * sections by exact header lines and parses the tab-separated rows under them.
 */
package rs.fon.is.weka.clustering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ClusteringExamplesTest {

	/**
	 * The six spending attributes, in the order the filtered data must list them.
	 */
	private static final List<String> SPEND_ATTRIBUTES = Arrays.asList("Fresh", "Milk", "Grocery", "Frozen",
			"Detergents_Paper", "Delicassen");

	private final PrintStream originalOut = System.out;
	private final ByteArrayOutputStream captured = new ByteArrayOutputStream();

	@Before
	public void captureOutput() throws Exception {
		// Autoflush makes every println reach the buffer before printedLines reads it.
		System.setOut(new PrintStream(captured, true, "UTF-8"));
	}

	@After
	public void restoreOutput() {
		System.setOut(originalOut);
	}

	@Test
	public void emDropsChannelAndRegionAndAssignsEachInstanceToItsLikeliestCluster() throws Exception {
		EMClusteringExample.main(new String[0]);
		List<String> lines = printedLines();

		List<String> filteredAttributes = new ArrayList<>();
		// If either header is missing, indexOf gives -1 and subList throws, failing the test.
		for (String line : lines.subList(lines.indexOf("Filtered Header"), lines.indexOf("Clusterer Model"))) {
			if (line.startsWith("@attribute ")) {
				filteredAttributes.add(line.split(" ")[1]);
			}
		}
		assertEquals(SPEND_ATTRIBUTES, filteredAttributes);
		assertTrue(lines.contains("Number of clusters: 4"));

		// Skips the header and the line after it, and every later line counts as a row, so exactly
		// ten assignment rows must end the output.
		int tableStart = lines.indexOf("Cluster 1\tCluster 2\tCluster 3\tCluster 4\tAssigned to") + 2;
		List<String> rows = lines.subList(tableStart, lines.size());
		assertEquals(10, rows.size());
		for (String row : rows) {
			String[] cells = row.split("\t\t");
			assertEquals(5, cells.length);
			double sum = 0;
			int likeliest = 0;
			double[] probabilities = new double[4];
			for (int j = 0; j < 4; j++) {
				// DecimalFormat uses the default locale, so it reads the decimal separator the
				// example printed.
				probabilities[j] = new DecimalFormat().parse(cells[j]).doubleValue();
				sum += probabilities[j];
				// Strict comparison sends ties to the lower cluster; for 0.25, 0.25, 0.3, 0.2 the
				// likeliest index is 2, expected as "Cluster 3".
				if (probabilities[j] > probabilities[likeliest]) {
					likeliest = j;
				}
			}
			assertEquals(row, 1.0, sum, 0.01);
			assertEquals(row, "Cluster " + (likeliest + 1), cells[4]);
		}
	}

	@Test
	public void kMeansClustersNormalizedSpendAndReportsTheSseOfTheChosenK() throws Exception {
		KMeansClusteringExample.main(new String[0]);
		List<String> lines = printedLines();

		int usedStart = lines.indexOf("Attributes to be used for clustering:") + 1;
		List<String> used = new ArrayList<>();
		for (String attribute : SPEND_ATTRIBUTES) {
			used.add("- " + attribute + ": numeric");
		}
		assertEquals(used, lines.subList(usedStart, usedStart + 6));
		assertEquals("", lines.get(usedStart + 6));

		int sseStart = lines.indexOf("K\t\tSSE") + 1;
		String sseOfFive = null;
		for (int k = 2; k <= 8; k++) {
			// The row for k sits k-2 lines below the header, so k=5 is read at sseStart+3, and a
			// blank line follows the seven rows.
			String[] row = lines.get(sseStart + k - 2).split("\t\t");
			assertEquals(String.valueOf(k), row[0]);
			if (k == 5) {
				sseOfFive = row[1];
			}
		}
		assertEquals("", lines.get(sseStart + 7));
		// The final model's SSE must equal the k=5 row, which shows five clusters were chosen.
		assertTrue(lines.contains("Within cluster sum of squared errors: " + sseOfFive));

		int centroidsStart = lines.indexOf("Final cluster centroids:");
		int centroidsEnd = lines.indexOf("Clustered Instances");
		int checked = 0;
		for (String line : lines.subList(centroidsStart, centroidsEnd)) {
			String[] cells = line.trim().split("\\s+");
			if (SPEND_ATTRIBUTES.contains(cells[0])) {
				assertEquals(line, 7, cells.length);
				for (int j = 1; j < cells.length; j++) {
					double value = Double.parseDouble(cells[j]);
					// Centroids of normalized attributes must stay within 0 to 1.
					assertTrue(line, value >= 0 && value <= 1);
				}
				checked++;
			}
		}
		assertEquals(6, checked);
	}

	private List<String> printedLines() throws Exception {
		// Trimming removes the trailing newline, so the list has no empty last line, and the
		// pattern also splits Windows line endings.
		String output = captured.toString("UTF-8").trim();
		return Arrays.asList(output.split("\\r?\\n"));
	}
}
