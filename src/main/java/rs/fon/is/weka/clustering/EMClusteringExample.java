/*
 * Groups the wholesale customer records into four clusters with expectation maximisation, then
 * prints the fitted model and how the first ten rows are assigned. A FilteredClusterer wraps a
 * Remove filter around EM, so training and later predictions both see the same reduced set of
 * attributes. The model is built and evaluated on the whole dataset, with no test split.
 */
package rs.fon.is.weka.clustering;

import java.text.DecimalFormat;
import java.util.Enumeration;

import weka.clusterers.ClusterEvaluation;
import weka.clusterers.EM;
import weka.clusterers.FilteredClusterer;
import weka.core.Attribute;
import weka.core.Instances;
import weka.core.converters.ConverterUtils.DataSource;
import weka.filters.unsupervised.attribute.Remove;

public class EMClusteringExample {
	
	private static String fileName = "data/wholesale_horeca_customers.csv";
	
	public static void main(String[] args) throws Exception {
		//ucitavanje eksternog skupa podataka
		DataSource loader = new DataSource(fileName);
		Instances data = loader.getDataSet();
		System.out.println("Attributes in the dataset:");
		printAttributeData(data);
		//konfigurisemo filter
		Remove removeFilter = new Remove();
		// Indices are zero-based, so this keeps the first and second columns out of what EM sees.
		removeFilter.setAttributeIndicesArray(new int[] {0,1});
		removeFilter.setInputFormat(data);
		//konfigurisemo klasterer
		int numClusters = 4;
		int seed = 16;
		EM emClusterer = new EM();
		emClusterer.setSeed(seed);
		// The table header below lists exactly four cluster columns, so it only lines up while
		// this value stays at four.
		emClusterer.setNumClusters(numClusters);
		emClusterer.setMaxIterations(30);
		//konfigurisemo FilteredClusterer klasu
		FilteredClusterer filteredClust = new FilteredClusterer();
		filteredClust.setClusterer(emClusterer);
		filteredClust.setFilter(removeFilter);
		//ucimo FilteredClusterer model na celom ulaznom skupu podataka - bez podele na trening i test skup podataka		
		filteredClust.buildClusterer(data);
		//upotreba ClusterEvaluation klase za ispis performansi
		ClusterEvaluation eval = new ClusterEvaluation();
		eval.setClusterer(filteredClust);
		eval.evaluateClusterer(data);
		//ispisujemo rezultate klasteriranja
		System.out.println("\nClustering results\n");
		System.out.println(eval.clusterResultsToString());
		//primena modela za predikciju prvih 10 instanci iz ulaznog skupa podataka
		System.out.println("\nCluster membership probabilities of the first 10 instances");
		System.out.println("Cluster 1\tCluster 2\tCluster 3\tCluster 4\tAssigned to");
		System.out.println("------------------------------------------------------------------------------------");

		for (int i = 0; i < 10; i++) {
			// Raw rows can be passed here because FilteredClusterer runs each instance through the
			// Remove filter before EM sees it. The loop needs at least ten instances.
			int clust = filteredClust.clusterInstance(data.get(i));
			double[] clustDist = filteredClust.distributionForInstance(data.get(i));
			StringBuffer sb = new StringBuffer();
			for (int j = 0; j < clustDist.length; j++) {
				// Each entry is one cluster's membership probability. DecimalFormat with its
				// default pattern rounds each value to at most three decimals.
				sb.append(new DecimalFormat().format(clustDist[j]) + "\t\t");
			}
			// Cluster indices are zero-based, so one is added to match the 1-based header labels.
			sb.append("Cluster " + (clust + 1));
			System.out.println(sb.toString());

		}

		
	}
	
	private static void printAttributeData(Instances dataset) {
		Enumeration<Attribute> attributes = dataset.enumerateAttributes();
		while(attributes.hasMoreElements()) {
			Attribute attribute = attributes.nextElement();
			System.out.println("- " + attribute.name() + ": " + Attribute.typeToString(attribute));
		}
	}

}
